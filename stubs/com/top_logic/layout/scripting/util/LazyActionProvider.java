/* Stand-in for the maker's layout library: an action provider that creates its action on demand. */
package com.top_logic.layout.scripting.util;

import com.top_logic.basic.col.Provider;
import com.top_logic.layout.scripting.action.ApplicationAction;

/**
 * {@link Provider} that creates its {@link ApplicationAction} on the first {@link #get()} and keeps
 * it afterwards.
 */
public abstract class LazyActionProvider implements Provider<ApplicationAction> {

	private boolean _created;

	private ApplicationAction _action;

	/**
	 * The action, created by {@link #createAction()} on the first call.
	 */
	@Override
	public synchronized ApplicationAction get() {
		if (!_created) {
			_action = createAction();
			_created = true;
		}
		return _action;
	}

	/**
	 * Creates the action; called at most once unless it fails.
	 */
	protected abstract ApplicationAction createAction();

}

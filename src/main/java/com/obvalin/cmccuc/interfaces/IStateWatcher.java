/*
 * Callback that receives two StateManager registration states, the current one and the new one.
 */
package com.obvalin.cmccuc.interfaces;

import com.obvalin.cmccuc.StateManager;

public interface IStateWatcher
{

    void on_state_chage(StateManager.REG_STATE state, StateManager.REG_STATE newState);
}

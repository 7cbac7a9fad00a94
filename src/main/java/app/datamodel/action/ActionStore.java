package app.datamodel.action;

import app.datamodel.action2.Action;

/** Forgets the actions not yet run and the open database, after the app's data was reset. */
public class ActionStore {
    public static void clear() {
        Action.actionQueue.clear();
        ActionBase.closeDatabase();
    }
}

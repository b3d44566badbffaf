package com.rennonix.paintist.main.business.feature.honor.bean;

/**
 * Something the user did that may advance honour tasks of the same action type.
 */
public class HonorTaskAction {
    public String actionType;

    public HonorTaskAction(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }
}

/*
 * Ties one challenge id to the saved states of its sessions, kept as public fields with a getter
 * and setter for each.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The saved state of the sessions of one challenge.
 */
public class LocalChallengeItemInfo implements IGsonUnconfuse {

    public String id;
    /**
     * The setter stores the caller's list reference, so later changes to that list show up here
     * too.
     */
    public List<LocalChallengeSessionInfo> sessionIdInfoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<LocalChallengeSessionInfo> getSessionIdInfoList() {
        return sessionIdInfoList;
    }

    public void setSessionIdInfoList(List<LocalChallengeSessionInfo> sessionIdInfoList) {
        this.sessionIdInfoList = sessionIdInfoList;
    }
}

package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The challenge list answered by the server.
 */
public class ChallengeResponseInfo implements IGsonUnconfuse {

    public List<ChallengeInfo> challenge_list;

    public List<ChallengeInfo> getChallenge_list() {
        return challenge_list;
    }
}

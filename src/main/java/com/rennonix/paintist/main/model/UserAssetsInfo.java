package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The user's assets as saved under "user_assets": the props and their counts.
 */
public class UserAssetsInfo implements IGsonUnconfuse {

    public List<PropsInfo> props;

    public List<PropsInfo> getProps() {
        return props;
    }

    public void setProps(List<PropsInfo> props) {
        this.props = props;
    }
}

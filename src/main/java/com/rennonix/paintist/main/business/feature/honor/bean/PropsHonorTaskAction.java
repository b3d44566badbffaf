/*
 * An action carrying a props id and a count. TaskHelper adds count to the progress of "props"
 * tasks whose extra equals the id, and the type string "props" routes the action there.
 */
package com.rennonix.paintist.main.business.feature.honor.bean;

public class PropsHonorTaskAction extends HonorTaskAction {
    public String propsId;
    public int count;

    public PropsHonorTaskAction(String propsId, int count) {
        super("props");
        this.propsId = propsId;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getPropsId() {
        return propsId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }
}

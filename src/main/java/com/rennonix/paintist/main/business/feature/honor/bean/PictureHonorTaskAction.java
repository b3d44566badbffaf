/*
 * An action carrying picture tags, which are matched against task extras. It is tagged with the
 * type string "picture", the key TaskHelper.consumeTaskAction switches on.
 */
package com.rennonix.paintist.main.business.feature.honor.bean;

import java.util.List;

public class PictureHonorTaskAction extends HonorTaskAction {
    public List<String> pictureTagList;

    public PictureHonorTaskAction(List<String> pictureTagList) {
        super("picture");
        this.pictureTagList = pictureTagList;
    }

    public List<String> getPictureTagList() {
        return pictureTagList;
    }

    public void setPictureTagList(List<String> pictureTagList) {
        this.pictureTagList = pictureTagList;
    }
}

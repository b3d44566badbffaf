/*
 * View contract for the greeting-card screen. It toggles loading and shows a header image URL
 * together with picture items and local greeting-card items.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;

import java.util.List;

public interface GreetingView extends PresenterView {
    void showLoading();

    void hideLoading();

    void showGreetingCards(String imgUrl, List<PictureItemInfo> pictures, List<LocalGreetingCardItemInfo> cards);

    Context getContext();
}

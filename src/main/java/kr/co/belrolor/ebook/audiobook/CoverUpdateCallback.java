/*
 * A Kotlin callback that receives an item lookup result, picks a cover URL and refreshes the
 * player's cover images. On result 1 it prefers the item's coverBest and falls back to cover. On
 * any other result it keeps the cover already held in bookData. A non-empty URL is stored on the
 * player and in the purchase record, and updateCoverImages runs in every case, even when no URL
 * was found.
 */
package kr.co.belrolor.ebook.audiobook;

import android.text.TextUtils;

import app.background.AppConstants;
import kr.co.belrolor.ebook.data.remote.model.purchase.ItemResponse;
import kr.co.belrolor.ebook.data.remote.model.purchase.ItemResponseItem;

public final class CoverUpdateCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final AudioPlayerController player;

    public CoverUpdateCallback(AudioPlayerController controller) {
        this.player = controller;
    }

    @Override
    public final Object invoke(Object result) {
        ItemResponse response = (ItemResponse) result;
        int resultCode = response.getResult();
        AudioPlayerController player = this.player;
        String coverUrl;
        if (resultCode != 1) {
            if (!TextUtils.isEmpty(player.bookData.getCover())) {
                coverUrl = player.bookData.getCover();
            } else {
                coverUrl = null;
            }
        } else {
            ItemResponseItem item = response.getItem();
            if (!TextUtils.isEmpty(item.getCoverBest())) {
                coverUrl = item.getCoverBest();
            } else {
                coverUrl = item.getCover();
            }
        }
        // An empty URL leaves the existing cover fields unchanged.
        if (!TextUtils.isEmpty(coverUrl)) {
            player.bookCoverUrl = coverUrl;
            int baseCode = AppConstants.BASE_CODE;
            player.bookData.purchaseRecord.setCover(coverUrl);
        }

        player.updateCoverImages();
        return null;
    }
}

/*
 * List row view holder that shows one symbol image for an IconCountDownInfo. createView inflates
 * the row and keeps the image view, which showData then uses, so createView must run first.
 * showData picks the image by countdown state: the icon URL while the countdown is running, the
 * end URL once it has expired, and otherwise it hides the view.
 */
package com.obvovik.lanling.feature.conversation.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellenor.coudui.R;

import app.image.AvatarBinder;
import app.image.DraweeImageRequest;
import profile.card.IconCountDownInfo;

import app.list.BaseItemViewHolder;

@Keep
public class ConversationSymbolViewHolder extends BaseItemViewHolder<IconCountDownInfo> {

    public SimpleDraweeView mSymbolView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.item_conversation_symbol, container, false);
        mSymbolView = root.findViewById(R.id.card_symbol);
        return root;
    }

    @Override
    public void showData(int position, IconCountDownInfo data) {
        if (TextUtils.equals(data.type, "image") && !data.countDown.isExpired()) {
            AvatarBinder.instance.bindAvatar(this.mSymbolView, new DraweeImageRequest.Builder()
                    .setSource(data.iconUrl)
                    .setWidth(data.widthInDp)
                    .setHeight(data.heightInDp)
                    .build());
            this.mSymbolView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(data.type, "image") && data.countDown.isExpired() && !TextUtils.isEmpty(data.durationEndUrl)) {
            AvatarBinder.instance.bindAvatar(this.mSymbolView, new DraweeImageRequest.Builder()
                    .setSource(data.durationEndUrl)
                    .setWidth(data.widthInDp)
                    .setHeight(data.heightInDp)
                    .build());
            this.mSymbolView.setVisibility(View.VISIBLE);
        } else {
            // Any type other than image also ends here, whatever the countdown state.
            this.mSymbolView.setVisibility(View.GONE);
        }
    }
}

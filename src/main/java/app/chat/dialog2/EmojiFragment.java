/*
 * Shows a grid of emoji in a fragment. The layout is inflated in onCreateView, then onViewCreated
 * gives the grid a fresh adapter and fills it from an asynchronous emoji load. The grid stays
 * empty until that load delivers. If the load fails, the error's stack trace is printed and the
 * grid stays empty.
 */
package app.chat.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.bellenor.coudui.R;

import app.base.sheet.BaseFragment;
import app.chat.emoji3.EmojiHelper;
import chat.emoji.adapter.ChatEmojiAdapter;
import app.util.ViewUtils;

public class EmojiFragment extends BaseFragment {

    public GridView emojiGrid;
    public ChatEmojiAdapter emojiAdapter;

    public static EmojiFragment newInstance() {
        Bundle bundle = new Bundle();
        EmojiFragment fragment = new EmojiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_emoji, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emojiGrid = view.findViewById(R.id.chat_emoji_grid);
        emojiAdapter = new ChatEmojiAdapter();
        emojiGrid.setAdapter(emojiAdapter);
        // The loaded list replaces the adapter's items as a whole, and notifyDataSetChanged makes
        // the grid redraw with them. Threading for the load and the callback comes from
        // ViewUtils.applySingleSchedulers, applied before subscribing.
        EmojiHelper.loadEmojis().compose(ViewUtils::applySingleSchedulers).subscribe(emojis -> {
            emojiAdapter.items = emojis;
            emojiAdapter.notifyDataSetChanged();
        }, Throwable::printStackTrace);
    }

    public void initData() {

    }
}

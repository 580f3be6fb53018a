/*
 * Binds each YoukuData item to an inflated row that holds a YoukuVideoPlayer, an author avatar,
 * the author name and a duration label. bindItem fetches the item from the DataLoader by position
 * and hands it to VideoViewHolder.bind. bind sets up the player and images, links the player back
 * to the item through setDataSourceEntity and a PlayListener, and starts playback for row 0. On
 * the first start, the listener sets the item's mTvYoukuPositive flag and asks for the row to be
 * rebound, which hides the duration label.
 */
package com.lannevel.box.home.youku;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.base.baseadapter.BaseViewHolder;
import com.video.msss.R;

import java.math.BigDecimal;
import java.util.Random;

import app.core.DataLoader;
import app.core.TimeUtils;

public class YoukuVideoListAdapter extends BaseRecyclerViewAdapter {

    public final DataLoader provider;

    public YoukuVideoListAdapter(Context context, DataLoader provider) {
        super(context, provider);
        this.provider = provider;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The loader is expected to hold YoukuData items; any other type fails this cast.
        YoukuData data = (YoukuData) provider.getItem(position);
        ((VideoViewHolder) holder).bind(data, position, this);
    }

    @Override
    public int getViewKind(int position) {
        // Every row uses the same holder type, so createItemHolder ignores viewKind.
        return 1;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewKind) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youku_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    public class VideoViewHolder extends BaseViewHolder<YoukuData> {

        public YoukuVideoPlayer player;

        public TextView title;
        public TextView time;
        public ImageView icon;


        public VideoViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.JZVideoPlayerStandard);
            icon = itemView.findViewById(R.id.iv_youku_icon);
            title = itemView.findViewById(R.id.tv_youku_title);
            time = itemView.findViewById(R.id.tv_youku_time);

        }

        @Override
        public void bind(YoukuData data, int position, RecyclerView.Adapter adapter) {
            // A null item leaves the recycled row showing whatever it last displayed.
            if (data == null) {
                return;
            }
            // Once playback has started for this item, the duration label stays hidden on every
            // later bind.
            if (data.mTvYoukuPositive) {
                if (time.getVisibility() != View.GONE) {
                    time.setVisibility(View.GONE);
                }
            } else {
                time.setVisibility(View.VISIBLE);
            }


            data.setStartPlay(false);
            if (TextUtils.isEmpty(data.getVideo_url())) {
                player.setUp("", "", 0);
            } else {
                player.setUp(data.getVideo_url(), data.getTitle(), 0);
            }
            Glide.with(player.getContext())
                    .load(data.getThumbnail())
                    .into(player.posterImageView);
            player.posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // A random one of three bundled avatars is used as the placeholder, so the same row
            // may show a different placeholder each time it is bound.
            int index = new Random().nextInt(3);
            int [] avatarResourceId = new int[]{R.drawable.youku_default_head1,R.drawable.youku_default_head2,R.drawable.youku_default_head3};
            Glide.with(icon.getContext())
                    .load(data.getHead())
                    .apply(RequestOptions.placeholderOf(avatarResourceId[index]))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(icon);
            // The player keeps this item so it can raise its viewTime on pause, on progress and on
            // completion.
            player.setDataSourceEntity(data);
            player.setPlayListener(new YoukuVideoPlayer.PlayListener() {
                @Override
                public void onPlayStarted() {
                    // The flag limits the rebind to the first start; the listener uses the
                    // position captured at bind time.
                    if (!data.mTvYoukuPositive) {
                        data.mTvYoukuPositive = true;
                        notifyItemChanged(position, 1);
                    }
                }
            });
            // Fractional seconds are dropped, so 125.7 becomes 125.
            BigDecimal bigDecimal = BigDecimal.valueOf(data.getDuration());
            long lo = bigDecimal.longValue();
            time.setText(TimeUtils.formatDuration(lo));
            // The title view shows the author name, not getTitle.
            title.setText(data.getAuthor());

            // ScrollAutoPlayListener starts players only when scrolling stops, so the top row is
            // started here as soon as it is bound.
            if (position == 0) {
                if (player != null) {
                    player.startVideo();
                }
            }
        }
    }
}

/*
 * Drives the editable list of a travel note: a head row followed by image, text and title blocks,
 * each a TravelContent. getItemViewType picks the layout, getView inflates and fills it, and every
 * child tap is forwarded to the OnItemClickListener with the row position, the item and the tapped
 * view. The lastAddView and lastMenus fields are shared by all rows and their click handlers. They
 * record which row's add menu (image, text, title) is open, so opening another one collapses it.
 * Image rows are resized to the screen width from the item's stored photo size.
 */
package com.cn.calralor.android.travelnotes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ViewHolder;

import java.io.File;

public class TravelNotesAdapter extends BaseListAdapter<TravelContent> {

    /**
     * Receives every child click from every row. It may be null, and then taps do nothing.
     */
    private OnItemClickListener<TravelContent> onItemClickListener;
    /**
     * Holds the add button and the menu view of the row opened last. These are View references, so
     * after recycling they point at whichever row that view now shows.
     */
    private View lastAddView;
    private View lastMenus;
    /**
     * Set and read within a single head binding, so it carries nothing from one getView call to
     * the next.
     */
    private boolean isFirst = false;

    public TravelNotesAdapter(Context context, OnItemClickListener<TravelContent> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * There are four types: 0 head, 1 image, 2 text, 3 title. ListView only passes back recycled
     * views of the same type, which lets a non-null convertView be reused without checking its
     * layout.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the head, whatever its type field says, and a null item also maps
        // to 0. Every other item must carry type "1", "2" or "3". A non-numeric string makes
        // parseInt throw, and the value must stay below getViewTypeCount.
        if ((position == 0) || getItem(position) == null) {
            return 0;
        }

        return Integer.parseInt(getItem(position).type);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemType = getItemViewType(position);

        // Positions 0 to 8 are always inflated fresh, even when a recycled view is passed. Only
        // rows from position 9 onward reuse convertView.
        if ((convertView == null) || (position <= 8)) {
            if (itemType == 1) {
                convertView = View.inflate(context, R.layout.item_travel_notes_add_image, null);
            } else if (itemType == 2) {
                convertView = View.inflate(context, R.layout.item_travel_notes_add_text, null);
            } else if (itemType == 3) {
                convertView = View.inflate(context, R.layout.item_travel_notes_add_title, null);
            } else {
                convertView = View.inflate(context, R.layout.item_travel_notes_head, null);
            }
        }

        final TravelContent item = getItem(position);

        if (item != null) {
            if (itemType == 0) {
                final TextView tvTitle1 = ViewHolder.get(convertView, R.id.tv_travel_notes_head);
                final TextView tvTitle2 = ViewHolder.get(convertView, R.id.tv_tv_travel_notes_head2);
                final ImageView ivHeadBg = ViewHolder.get(convertView, R.id.iv_travel_notes_head);
                final View ivAdd = ViewHolder.get(convertView, R.id.iv_add);
                final View llMenus = ViewHolder.get(convertView, R.id.ll_travels_menu);

                // When neither localPath nor content is set, the head shows its title in
                // tv_travel_notes_head and hides the image area. Otherwise the title goes to the
                // second text view over the image.
                if (TextUtils.isEmpty(item.localPath) && TextUtils.isEmpty(item.content)) {
                    isFirst = true;
                    tvTitle1.setVisibility(View.VISIBLE);
                    tvTitle1.setText(item.title);
                    ViewHolder.get(convertView, R.id.rl_image).setVisibility(View.GONE);

                    // A count of 1 means only the head exists, so the three add buttons get
                    // captions. When any other row is present the captions are cleared.
                    if (getCount() == 1) {
                        ((TextView) ViewHolder.get(convertView, R.id.tv_add_image)).setText("图片");
                        ((TextView) ViewHolder.get(convertView, R.id.tv_add_text)).setText("文字");
                        ((TextView) ViewHolder.get(convertView, R.id.tv_add_title)).setText("目录");
                    } else {
                        ((TextView) ViewHolder.get(convertView, R.id.tv_add_image)).setText(null);
                        ((TextView) ViewHolder.get(convertView, R.id.tv_add_text)).setText(null);
                        ((TextView) ViewHolder.get(convertView, R.id.tv_add_title)).setText(null);
                    }

                    // isFirst was set true just above, so this branch runs on every bind of an
                    // imageless head: its menu is shown and its add button hidden.
                    if (isFirst) {
                        isFirst = false;
                        ivAdd.setVisibility(View.GONE);
                        llMenus.setVisibility(View.VISIBLE);
                    } else {
                        ivAdd.setVisibility(View.VISIBLE);
                        llMenus.setVisibility(View.GONE);
                    }
                } else {
                    tvTitle1.setVisibility(View.GONE);
                    tvTitle2.setText(item.title);
                    ViewHolder.get(convertView, R.id.rl_image).setVisibility(View.VISIBLE);

                    // localPath wins only when it is non-empty, does not start with "http:" and
                    // names an existing file. Otherwise content is loaded, whether or not it is a
                    // local file.
                    if (!TextUtils.isEmpty(item.localPath) && !item.localPath.startsWith("http:") && new File(item.localPath).exists()) {
                        ImageLoader.displayImage(context, item.localPath, ivHeadBg);
                    } else {
                        if (new File(item.content).exists()) {
                            ImageLoader.displayImage(context, item.content, ivHeadBg);
                        } else {
                            ImageLoader.displayImage(context, item.content, ivHeadBg);
                        }
                    }

                    // A head with an image always binds collapsed: the add button shows and the
                    // menu and captions are cleared.
                    ivAdd.setVisibility(View.VISIBLE);
                    llMenus.setVisibility(View.GONE);
                    ((TextView) ViewHolder.get(convertView, R.id.tv_add_image)).setText(null);
                    ((TextView) ViewHolder.get(convertView, R.id.tv_add_text)).setText(null);
                    ((TextView) ViewHolder.get(convertView, R.id.tv_add_title)).setText(null);
                }

                // Both title views report taps in the same way, so whichever one is visible sends
                // the head's position and item to the callback.
                tvTitle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemChildClick(position, item, v);
                        }
                    }
                });

                tvTitle2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemChildClick(position, item, v);
                        }
                    }
                });
            } else if (itemType == 1) {
                View rlImage = ViewHolder.get(convertView, R.id.rl_image);

                // The container is sized from photoSize before the image load is requested.
                resetImageViewSize(item.photoSize, rlImage);

                final ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
                TextView tvName = ViewHolder.get(convertView, R.id.tv_merchant_name);
                TextView tvType = ViewHolder.get(convertView, R.id.tv_merchant_type);
                TextView tvAddress = ViewHolder.get(convertView, R.id.tv_merchant_address);

                // This uses the same local-file test as the head: an existing local path not
                // starting with "http:" takes priority over content.
                if (!TextUtils.isEmpty(item.localPath) && !item.localPath.startsWith("http:") && new File(item.localPath).exists()) {
                    ImageLoader.displayImage(context, item.localPath, ivBg);
                } else {
                    ImageLoader.displayImage(context, item.content, ivBg);
                }

                View llMerchant = ViewHolder.get(convertView, R.id.ll_image_merchant);

                // A merchantId of "0" hides the merchant block, and its text views keep whatever
                // an earlier item put there, unseen. Any other id shows the block and makes it
                // clickable.
                if (item.merchantId.equals("0")) {
                    llMerchant.setVisibility(View.GONE);
                } else {
                    llMerchant.setVisibility(View.VISIBLE);
                    llMerchant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemChildClick(position, item, v);
                            }
                        }
                    });

                    // Empty merchant fields clear their text views.
                    if (!TextUtils.isEmpty(item.merchantName)) {
                        tvName.setText(item.merchantName);
                    } else {
                        tvName.setText(null);
                    }
                    if (!TextUtils.isEmpty(item.merchantChannel)) {
                        tvType.setText(item.merchantChannel);
                    } else {
                        tvType.setText(null);
                    }
                    if (!TextUtils.isEmpty(item.merchantAddress)) {
                        tvAddress.setText(item.merchantAddress);
                    } else {
                        tvAddress.setText(null);
                    }
                }
            } else if (itemType == 2) {
                TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
                tvContent.setText(item.content);
            } else if (itemType == 3) {
                // Title rows use a fixed icon and show item.content, not item.title.
                ImageView imageView = ViewHolder.get(convertView, R.id.iv_icon);
                imageView.setImageResource(R.drawable.image_travels_title);

                TextView tTitle = ViewHolder.get(convertView, R.id.tv_title);
                tTitle.setText(item.content);
            }

            // These lookups run for every row type, so each row gets the add button and menu
            // wiring below, not just the head.
            final View add = ViewHolder.get(convertView, R.id.iv_add);
            final View menus = ViewHolder.get(convertView, R.id.ll_travels_menu);

            // Binding the head with its menu open collapses the previously opened row and
            // registers the head's add/menu pair as the last opened one.
            if (itemType == 0 && menus.getVisibility() == View.VISIBLE) {
                if (lastAddView != null && lastAddView != add) {
                    lastAddView.setVisibility(View.VISIBLE);
                }
                if (lastMenus != null && lastMenus != menus) {
                    lastMenus.setVisibility(View.GONE);
                }
                lastAddView = add;
                lastMenus = menus;
            }

            // Tapping add opens this row's menu. If a different row was opened last, its add
            // button reappears, its menu closes, and this row becomes the last opened. Tapping add
            // on the row already recorded only reshows its menu. INVISIBLE keeps the add button's
            // space, unlike the GONE used when binding.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add.setVisibility(View.INVISIBLE);
                    menus.setVisibility(View.VISIBLE);

                    if (lastAddView != add) {
                        if (lastAddView != null) {
                            lastAddView.setVisibility(View.VISIBLE);
                        }

                        if (lastMenus != null) {
                            lastMenus.setVisibility(View.GONE);
                        }

                        lastAddView = add;
                        lastMenus = menus;
                    }
                }
            });

            // The three add captions share one callback, and the tapped view is what tells them
            // apart. position and item are the values captured when the row was bound.
            ViewHolder.get(convertView, R.id.tv_add_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemChildClick(position, item, v);
                    }
                }
            });

            ViewHolder.get(convertView, R.id.tv_add_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemChildClick(position, item, v);
                    }
                }
            });

            ViewHolder.get(convertView, R.id.tv_add_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemChildClick(position, item, v);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Parses photoSize as "width,height" and gives each view the screen width less dip2px(20),
     * with a height that keeps the aspect ratio. For example, "800,600" with screenWidth 1080 and
     * dip2px(20) returning 60 gives maxWidth 1020 and height 600 / 800 * 1020 = 765. A null,
     * comma-less or non-numeric photoSize throws inside the try. The exception is printed, and the
     * views keep their current layout params, which on a recycled row are the previous item's.
     */
    private void resetImageViewSize(String photoSize, View... views) {
        try {
            float w = Float.parseFloat(photoSize.split(",")[0]);
            float h = Float.parseFloat(photoSize.split(",")[1]);

            LogUtils.e("w: " + w + ", h: " + h);

            int maxWidth = MyApplication.screenWidth - DensityUtil.dip2px(20);
            // The float result is truncated toward zero by the cast, so a height of 765.9 becomes
            // 765.
            int newHeight = (int) (h / w * maxWidth);

            for (View view : views) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = maxWidth;
                layoutParams.height = newHeight;
                view.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

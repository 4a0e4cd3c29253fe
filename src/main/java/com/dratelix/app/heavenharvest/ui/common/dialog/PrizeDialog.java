/*
 * Shows a shake result in a title-less dialog made through PrizeDialog.Builder. The builder
 * collects type, title, message and image uri; create() inflates dialog_prize, picks the picture,
 * fills the texts and makes the close button dismiss. The fields are read once, in create(), so
 * setters must come before it.
 */
package com.dratelix.app.heavenharvest.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelix.app.R;

/**
 * 摇一摇结果：type为"probability_coupon"（中奖）或"probability_void"（未中奖）
 */
public class PrizeDialog extends Dialog {

    /**
     * Used by the Builder, which sets the content view; on its own the dialog has no content.
     */
    public PrizeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String type;
        private String title;
        private String message;
        private String imgUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 奖品图片，空串时显示该类型的默认图片
         */
        public Builder setImgUri(String imgUri) {
            this.imgUri = imgUri;
            return this;
        }

        public PrizeDialog create() {
            // Final so that the close button's listener below can dismiss this very dialog.
            final PrizeDialog dialog = new PrizeDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_prize);
            ImageView img = (ImageView) dialog.findViewById(R.id.prize_img);
            // An empty or null uri uses a built-in picture: prize_void only for the type
            // "probability_void", prize_coupon for any other type, a null type included.
            if (TextUtils.isEmpty(imgUri)) {
                img.setImageResource("probability_void".equals(type) ? R.drawable.prize_void : R.drawable.prize_coupon);
            } else {
                // A non-empty value is parsed as a Uri and handed to the ImageView to load.
                img.setImageURI(Uri.parse(imgUri));
            }
            ((TextView) dialog.findViewById(R.id.prize_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.prize_message)).setText(message);
            dialog.findViewById(R.id.prize_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}

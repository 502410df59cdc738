/*
 * Builds a centred toast whose inflated view shows a star count from none up to the five-star
 * image; the caller still has to show the returned Toast.
 */
package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minobex.organ.commonlib.R;

public class StarToast {

  public static Toast customer(Context context, int count) {
    // Inflated without a parent, so the root has no container to apply its layout attributes.
    View toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_star_toast, null);
    ImageView Star5  = toastRoot.findViewById(R.id.iv_star5);
    LinearLayout StarContent = toastRoot.findViewById(R.id.star_content);
    ImageView Star1 = toastRoot.findViewById(R.id.iv_star1);
    ImageView Star2 = toastRoot.findViewById(R.id.iv_star2);
    ImageView Star3 = toastRoot.findViewById(R.id.iv_star3);
    // Five or more shows the single iv_star5 image and hides the row; below that, the row shows
    // one star fewer than count, so count 4 shows Star1 to Star3.
    if (count >= 5) {
      Star5.setVisibility(View.VISIBLE);
      StarContent.setVisibility(View.GONE);
    } else if (count == 4) {
      Star5.setVisibility(View.GONE);
      StarContent.setVisibility(View.VISIBLE);
      Star1.setVisibility(View.VISIBLE);
      Star2.setVisibility(View.VISIBLE);
      Star3.setVisibility(View.VISIBLE);
    }else if (count == 3) {
      Star5.setVisibility(View.GONE);
      StarContent.setVisibility(View.VISIBLE);
      Star1.setVisibility(View.VISIBLE);
      Star2.setVisibility(View.VISIBLE);
      Star3.setVisibility(View.GONE);
    } else if (count == 2) {
      Star5.setVisibility(View.GONE);
      StarContent.setVisibility(View.VISIBLE);
      Star1.setVisibility(View.VISIBLE);
      Star2.setVisibility(View.GONE);
      Star3.setVisibility(View.GONE);
    }else {
      // Count 1, 0 or any negative value leaves the row visible but with no stars in it.
      Star5.setVisibility(View.GONE);
      StarContent.setVisibility(View.VISIBLE);
      Star1.setVisibility(View.GONE);
      Star2.setVisibility(View.GONE);
      Star3.setVisibility(View.GONE);
    }

    Toast toast = new Toast(context);
    toast.setView(toastRoot);
    toast.setGravity(Gravity.CENTER, 0, 0);
    return toast;
  }
}

/*
 * Drives a floating ad icon: an image view handed to load_ad when built which, once
 * onButtonClicked runs, loops around the padded inner edges of its RelativeLayout while the
 * trigger button stays hidden and disabled. Each tap on the image swaps in a random mipmap picture
 * from img_0 to img_2, looked up by name through getResourceID, and then passes the image to
 * load_ad.show_ad. getMovableEdge supplies the translation target for each leg of the loop. reset
 * stops the running loop before binding new views and starting again.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AnimIcon {
    /**
     * Length of each of the six legs in milliseconds, so one full lap of the loop lasts 102
     * seconds.
     */
    private static final int DURATION = 17000;
    ImageView img;
    /**
     * rl and btn are static, so the latest constructor or reset call replaces them for every
     * instance.
     */
    static RelativeLayout rl;
    static Button btn;
    private Random random = new Random();
    /**
     * One set is reused across reset calls; its end listener is what makes the lap repeat.
     */
    final AnimatorSet animatorSet = new AnimatorSet();
    Context context;
    static boolean admob = true;

    public AnimIcon(RelativeLayout rl, Button btn, ImageView img, Context context) {
        this.img = img;
        AnimIcon.rl = rl;  //relativelayout
        AnimIcon.btn = btn;
        this.context = context;
        // With a null context the image keeps its current visibility and is not passed to load_ad.
        if (context != null) {
            img.setVisibility(View.GONE);
            load_ad.load_ads(context, img);
        }

    }

    public void reset(RelativeLayout rl, Button btn, ImageView img, Context context) {
        // Listeners are removed first because end() reports the end to them, and the restart
        // listener would otherwise start the lap again at once.
        animatorSet.removeAllListeners();
        animatorSet.end();
        animatorSet.cancel();
        this.img.clearAnimation();

        this.img = img;
        this.rl = rl;
        this.btn = btn;
        onButtonClicked();
    }


    public void onButtonClicked() {
        // The first lap always starts from img_0, whatever picture an earlier tap left showing.
        img.setImageResource(R.mipmap.img_0);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(3) returns 0, 1 or 2, so the name is img_0, img_1 or img_2.
                String str = "img_" + random.nextInt(3);
                Drawable icon = context.getResources().getDrawable(getResourceID(str, "mipmap", context));
                img.setImageDrawable(icon);
                load_ad.show_ad(img);

            }
        });

        // Recorded before any leg runs so the last leg can bring the image back to where it began.
        final float initialX = img.getTranslationX();   //get x  of image
        final float initialY = img.getTranslationY();   //get y of image

        // Edge targets are computed here, once, as fixed floats, so later size changes of the
        // parent do not move them. The legs go to top-left, top-right, bottom-right, bottom-left,
        // top-left, and then back to the starting translation.
        animatorSet.playSequentially(
                ObjectAnimator.ofPropertyValuesHolder(img,

                        PropertyValuesHolder.ofFloat("translationX", (Float) getMovableEdge(rl, img).get("Left")),
                        PropertyValuesHolder.ofFloat("translationY", (Float) getMovableEdge(rl, img).get("Top")
                        )).setDuration(DURATION),

                ObjectAnimator.ofPropertyValuesHolder(img,
                        PropertyValuesHolder.ofFloat("translationX", (Float) getMovableEdge(rl, img).get("Right")),
                        PropertyValuesHolder.ofFloat("translationY", (Float) getMovableEdge(rl, img).get("Top")
                        )).setDuration(DURATION),

                ObjectAnimator.ofPropertyValuesHolder(img,
                        PropertyValuesHolder.ofFloat("translationX", (Float) getMovableEdge(rl, img).get("Right")),
                        PropertyValuesHolder.ofFloat("translationY", (Float) getMovableEdge(rl, img).get("Bottom"))).setDuration(DURATION),

                ObjectAnimator.ofPropertyValuesHolder(img,
                        PropertyValuesHolder.ofFloat("translationX", (Float) getMovableEdge(rl, img).get("Left")),
                        PropertyValuesHolder.ofFloat("translationY", (Float) getMovableEdge(rl, img).get("Bottom"))).setDuration(DURATION),

                ObjectAnimator.ofPropertyValuesHolder(img,
                        PropertyValuesHolder.ofFloat("translationX", (Float) getMovableEdge(rl, img).get("Left")),
                        PropertyValuesHolder.ofFloat("translationY", (Float) getMovableEdge(rl, img).get("Top")
                        )).setDuration(DURATION),

                ObjectAnimator.ofPropertyValuesHolder(img,
                        PropertyValuesHolder.ofFloat("translationX", initialX),
                        PropertyValuesHolder.ofFloat("translationY", initialY)).setDuration(DURATION)
        );
        animatorSet.start();
        // The button stays hidden and disabled while the loop runs; nothing in this class turns it
        // back on.
        btn.setEnabled(false);
        btn.setVisibility(View.INVISIBLE);

        // restart the whole sequence whenever it finishes
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting the same set from its end callback turns the six legs into an endless
                // loop, which stops only when reset removes this listener.
                animation.start();
            }
        });
    }

    /**
     * Returns the translationX and translationY values that put the child flush against each
     * padded edge of the parent, worked out from getX and getY. Example with no translation: a
     * parent 1000 wide with 20 padding on both sides and a child 200 wide at x 100 gives Left -80
     * and Right 1000 - 20 - 100 - 200 = 680.
     */
    public Map getMovableEdge(ViewGroup parent, View child) {
        float paddingLeft = parent.getPaddingLeft();
        float paddingRight = parent.getPaddingRight();
        float paddingTop = parent.getPaddingTop();
        float paddingBottom = parent.getPaddingBottom();

        float xDelta = child.getX() - paddingLeft;
        float yDelta = child.getY() - paddingTop;

        float widthDelta = parent.getWidth() - paddingRight - child.getX() - child.getWidth();
        float heightDelta = parent.getHeight() - paddingBottom - child.getHeight() - child.getY();

        float left = -xDelta;
        float top = -yDelta;
        float right = widthDelta;
        float bottom = heightDelta;

        Map<String, Float> map = new HashMap<String, Float>();
        map.put("Left", left);
        map.put("Right", right);
        map.put("Top", top);
        map.put("Bottom", bottom);

        return map;
    }

    /**
     * Looks up a resource ID by name and type in the app's own package. getIdentifier returns 0
     * when nothing matches, and that case is turned into an IllegalArgumentException instead of
     * passing 0 on to getDrawable.
     */
    protected static final int getResourceID
            (final String resName, final String resType, final Context ctx) {
        final int ResourceID =
                ctx.getResources().getIdentifier(resName, resType,
                        ctx.getApplicationInfo().packageName);
        if (ResourceID == 0) {
            throw new IllegalArgumentException
                    (
                            "No resource string found with name " + resName
                    );
        } else {
            return ResourceID;
        }
    }


}

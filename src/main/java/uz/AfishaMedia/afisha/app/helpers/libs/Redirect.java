/*
 * Wraps activity navigation from one context: it starts a target activity, can finish the current
 * one, and can apply slide animations through overridePendingTransition. Each finish or animation
 * path casts the context to Activity, so those paths need an Activity. The in, out and inWithExtra
 * paths call onBefore first, an empty hook that a subclass can override. The deprecated
 * to/startTarget path stores the target in a field and can start it after a countdown.
 */
package uz.AfishaMedia.afisha.app.helpers.libs;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import uz.AfishaMedia.afisha.R;

public class Redirect {

    private Context from;

    /**
     * transition only affects the startTarget path.
     */
    public Redirect(Context from, Boolean transition) {
        this.from = from;
        this.transition = transition;
    }

    public Redirect(Context from) {
        this(from, false);
    }


    private Class<?> to;
    /**
     * Although this field is declared after the constructors, field initializers run before the
     * constructor body, so the value the constructor passes is the one kept.
     */
    private Boolean transition = false;

    @Deprecated
    public void to(Class<?> to) {
        to(to, false, 0);
    }

    @Deprecated
    public void to(Class<?> to, Boolean countdown, int timeout) {
        this.to = to;
        if(countdown) {
            // The timer ticks at the interval from R.integer.splash_countDownInterval and acts
            // only in onFinish, so startTarget runs after timeout milliseconds, and the context
            // must still be usable then.
            CountDownTimer cTimer = new CountDownTimer(timeout, from.getResources().getInteger(R.integer.splash_countDownInterval)) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    startTarget();
                }
            };
            cTimer.start();
        } else {
            startTarget();
        }
    }

    @Deprecated
    public void startTarget() {
        Intent intent = new Intent(from, to);
        from.startActivity(intent);
        // With transition set, the current activity stays open and the in animation plays; without
        // it, the current activity finishes with the default animation.
        if(transition) {
            ((Activity) from).overridePendingTransition(R.anim.activity_in2, R.anim.activity_in1);
        } else {
            ((Activity)from).finish();
        }
    }

    public void onBefore() {}

    /**
     * Finishing comes first, so the out animation set right after it applies to that finish and to
     * the activity just started.
     */
    public void outAnimationActivity(Boolean finish, Boolean override) {
        if(finish) {
            ((Activity) from).finish();
        }
        if(override) {
            ((Activity) from).overridePendingTransition(R.anim.activity_out1, R.anim.activity_out2);
        }

    }

    /**
     * Calls outAnimationActivity directly; no delay is added here.
     */
    public void outAnimationDelayedActivity(Boolean finish, Boolean override) {
        outAnimationActivity(finish, override);
    }

    public void inAnimationActivity(Boolean finish, Boolean override) {
        if(finish) {
            ((Activity) from).finish();
        }
        if(override) {
            ((Activity) from).overridePendingTransition(R.anim.activity_in2, R.anim.activity_in1);
        }

    }

    public void intent(Class<?> to) {
        Intent intent = new Intent(from, to);
        from.startActivity(intent);
    }

    public void out(Class<?> to, Boolean finish, Boolean override) {
        onBefore();
        intent(to);
        outAnimationActivity(finish, override);
    }

    public void out(Class<?> to) {
        out(to, true, true);
    }
    public void finishOut() {
        outAnimationActivity(true, true);
    }

    public void in(Class<?> to) {
        onBefore();
        intent(to);
        inAnimationActivity(true, true);
    }

    public void in(Class<?> to, Boolean finish, Boolean override) {
        onBefore();
        intent(to);
        inAnimationActivity(finish, override);
    }

    /**
     * When finish is set, FLAG_ACTIVITY_CLEAR_TOP also removes any activities above an existing
     * instance of the target in the task, and the current activity is then finished.
     */
    public void inWithExtra(Class<?> to, Bundle bundle, Boolean finish, Boolean override) {
        onBefore();
        Intent i = new Intent(from, to);
        i.putExtras(bundle);
        if(finish) {
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        from.startActivity(i);
        inAnimationActivity(finish, override);
    }
    public void inWithExtra(Class<?> to, Bundle bundle, Boolean finish) {
        inWithExtra(to, bundle, finish, true);
    }

    /**
     * The search activity receives ACTION_SEARCH with the query under SearchManager.QUERY, the
     * same form a system search delivers, and the current activity stays open.
     */
    public void search(Class<?> search, String query) {
        Intent i = new Intent(from, search);
        i.setAction(Intent.ACTION_SEARCH);
        i.putExtra(SearchManager.QUERY, query);
        from.startActivity(i);
    }
}

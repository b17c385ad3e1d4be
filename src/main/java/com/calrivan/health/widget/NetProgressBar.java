/*
 * A progress bar that simulates network progress. start shows it and climbs to 60 in steps of 2;
 * end finishes the climb to 100 faster and then hides it. Each climb is a loop run on ThreadUtil's
 * normal pool that posts increments to the view and sleeps between them, stopping when the alive
 * and complete flags change. destroy stops both loops and hides the bar at once.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calrivan.health.utils.ThreadUtil;

public class NetProgressBar extends ProgressBar {

    private boolean alive = false;// 是否已经启动
    private boolean complete; // 是否执行完毕

    public NetProgressBar(Context context) {
        super(context);
    }

    public NetProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * State and progress are reset on the UI thread before the loop is queued, so the loop starts
     * with alive true and complete false.
     */
    public void start() {
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                alive = true;
                complete = false;
                NetProgressBar.this.setProgress(0);
                NetProgressBar.this.setVisibility(VISIBLE);
                ThreadUtil.getNormalPool().execute(startAnim);
            }
        });
    }

    public void end() {
        // Setting complete first also ends a running startAnim loop at its next check.
        complete = true;
        ThreadUtil.getNormalPool().execute(endAnim);
    }

    public void destroy() {
        this.complete = true;
        this.alive = false;
        // Hides at once; a running loop exits at its next check because alive is false.
        this.setVisibility(INVISIBLE);
    }

    private Runnable startAnim = new Runnable() {
        @Override
        public void run() {
            // From 0 to 60 takes 30 posted steps of 2, about 16 ms apart, roughly half a second.
            while (!complete && alive && (NetProgressBar.this.getProgress() < 60)) {
                NetProgressBar.this.post(new Runnable() {
                    @Override
                    public void run() {
                        NetProgressBar.this.setProgress(NetProgressBar.this.getProgress() + 2);
                    }
                });
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable endAnim = new Runnable() {
        @Override
        public void run() {
            // From 60 the remaining 20 steps run about 8 ms apart; without a prior start alive is
            // false, so only the delayed hide runs.
            while (complete && alive && (NetProgressBar.this.getProgress() < 100)) {
                NetProgressBar.this.post(new Runnable() {
                    @Override
                    public void run() {
                        NetProgressBar.this.setProgress(NetProgressBar.this.getProgress() + 2);
                    }
                });
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Hides 200 ms after the climb, and only if complete is still true, so a start made in
            // between keeps the bar showing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (complete) {
                        alive = false;
                        NetProgressBar.this.setVisibility(INVISIBLE);
                    }
                }
            }, 200);
        }
    };
}

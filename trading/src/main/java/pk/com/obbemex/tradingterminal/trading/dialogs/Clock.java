/*
 * Counts down one minute on a single background thread, ticking every second and writing the
 * remaining minutes and seconds to a label on the UI thread, and shuts the thread down once zero
 * is reached.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

import pk.com.obbemex.tradingterminal.core.CorePlugin;

class Clock
{
  private final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

  private int currentSecond;
  /**
   * Measured in milliseconds and reduced by the real time between ticks, so a late tick still
   * subtracts the true gap.
   */
  long remaining = 60000l; //min in milline
  long lastUpdate = 0l;
  private final Label label;
  private final Display display;
  NumberFormat formater = CorePlugin.getNumberFormatter();
  public Clock(Label lbl)
  {
    label = lbl;
    display = lbl.getDisplay();
  }


  public void start()
  {
    final ScheduledExecutorService worker = Executors.newScheduledThreadPool(1);
    lastUpdate = System.currentTimeMillis();

    worker.scheduleAtFixedRate(new Runnable()
    {
      public void run()
      {
        long now = System.currentTimeMillis();
        long elapsed = now - lastUpdate;
        remaining = remaining - elapsed;
        lastUpdate = now;
        if (remaining < 0l) {
        	remaining = 0l;
        }
        // Example: once 1.5 s have elapsed, remaining is 58500, giving 0 minutes and 58 seconds.
        int minutes = (int)(remaining / 60000l);
        int seconds = (int)((remaining / 1000l) % 60);

        final String text = formater.format(minutes) + ":" + formater.format(seconds);
        if (label.isDisposed() || display.isDisposed()) {
        	worker.shutdownNow();
        	return;
        }
        // SWT widgets may only be updated on the UI thread
        display.asyncExec(new Runnable()
        {
          public void run()
          {
            if (!label.isDisposed()) {
              label.setText(text);
            }
          }
        });
        // Shutting the executor down ends further ticks once zero has been posted to the label.
        if (remaining == 0l) {
        	worker.shutdownNow();
        }
      }
    }
    , 0L, 1000L, TimeUnit.MILLISECONDS);
  }
}

package app.ads;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PeriodicTimer {

  /**
   * Constant to indicate the timer should count forever (no limit).
   */
  public static final int NO_LIMIT = -1;

  private final long intervalMillis;
  private final long limitMillis;
  private final boolean restartOnLimit;

  private long elapsedMillis;
  /**
   * One thread runs every tick, so onTick and the limit check never overlap for this timer. Each
   * start makes it anew, and stop or the finish shuts it down, so its thread ends.
   */
  private ScheduledExecutorService executor;
  private volatile boolean running = false;

  private Future<?> future = null; // To allow cancelling

  public PeriodicTimer() {
    this(1000L, NO_LIMIT);
  }

  /**
   * Constructs a new {@link PeriodicTimer}.
   *
   * @param interval      the execution period in milliseconds
   * @param limitMillis   the time limit in milliseconds (-1 for no limit)
   */
  public PeriodicTimer(long interval, long limitMillis) {
    this.intervalMillis = interval;
    this.limitMillis = limitMillis;
    this.restartOnLimit = false;
    this.elapsedMillis = 0;
  }

  /**
   * Constructs a new {@link PeriodicTimer}.
   *
   * @param interval      the execution period in milliseconds
   * @param limitMillis   the time limit in milliseconds (-1 for no limit)
   * @param restartOnLimit true to restart the timer instead of stopping it when the limit is reached
   */
  public PeriodicTimer(long interval, long limitMillis, boolean restartOnLimit) {
    this.intervalMillis = interval;
    this.limitMillis = limitMillis;
    this.restartOnLimit = restartOnLimit;
    this.elapsedMillis = 0;
  }

  /**
   * Called on every tick.
   *
   * @param elapsedMillis number of milliseconds elapsed since start
   */
  public abstract void onTick(long elapsedMillis);

  /**
   * Called when the timer finishes (only if not restarting on limit).
   */
  public abstract void onFinish();

  /**
   * Called when the timer completes one cycle and restarts (only if restartOnLimit is true).
   */
  public abstract void onCycleComplete();

  /**
   * Starts the timer.
   */
  public void start() {
    if (this.running)
      return;

    this.running = true;
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    this.executor = executor;

    // Initial delay is zero, so the first tick fires at once and already reports one full
    // interval, e.g. 1000 ms at start.
    this.future = this.executor.scheduleWithFixedDelay(() -> {
      // Elapsed time counts intervals, not wall time, so slow ticks stretch the real duration.
      this.elapsedMillis += this.intervalMillis;

      this.onTick(this.elapsedMillis);

      // A limit of zero or below never ends the timer, so NO_LIMIT and 0 both tick forever.
      if (this.limitMillis > 0 && this.elapsedMillis >= this.limitMillis) {
        if (this.restartOnLimit) {
          this.onCycleComplete();
          // Reset comes after onCycleComplete, so the callback still sees the elapsed time that
          // reached the limit.
          this.elapsedMillis = 0;
        } else {
          this.onFinish();
          // The timer stops running, and shutting down this run's own executor ends the run even
          // before future is assigned.
          this.running = false;
          executor.shutdown();
        }
      }
    }, 0, this.intervalMillis, TimeUnit.MILLISECONDS);
  }

  /**
   * Resumes the timer from where it was paused.
   */
  public void resume() {
    this.start();
  }

  /**
   * Stops the timer without resetting time.
   */
  public void stop() {
    if (!this.running)
      return;

    this.future.cancel(false);
    this.executor.shutdown();
    this.running = false;
  }

  /**
   * Stops the timer and resets the elapsed time to 0.
   */
  public void reset() {
    // Stop runs first so no tick can add to elapsed time after the reset.
    this.stop();
    this.elapsedMillis = 0;
  }

  /**
   * @return whether the timer is currently running
   */
  public boolean isRunning() {
    return this.running;
  }

  /**
   * @return the number of milliseconds elapsed
   */
  public long getElapsed() {
    return this.elapsedMillis;
  }

  /**
   * @return the remaining time until limit (-1 if no limit)
   */
  public long getRemaining() {
    // A limit of zero gives a remainder of minus elapsed, never -1.
    return this.limitMillis < 0 ? -1 : this.limitMillis - this.elapsedMillis;
  }
}

package app.power.settings;

/**
 * Holds one mode fixed at construction; DEFAULT_MODE is an int, not a Mode.
 */
public final class PowerSetting {

  public static final int DEFAULT_MODE = 0;

  public final Mode mode;

  public PowerSetting(Mode mode) {
    this.mode = mode;
  }
}

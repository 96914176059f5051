package app.power.settings;

import app.power.mode.PowerMode;

/**
 * Holds one mode fixed at construction; DEFAULT_MODE is an int, not a PowerMode.
 */
public final class PowerSetting {

  public static final int DEFAULT_MODE = 0;

  public final PowerMode mode;

  public PowerSetting(PowerMode mode) {
    this.mode = mode;
  }
}

package com.garsazo.photopdf.ui;

/**
 * Usage counts of the restricted plan: from minCount on a run may fail, above maxCount the program stops.
 */
final class TrialLimits
{
  /**
   * With 20 and 30, counts 20 to 30 may fail a run and 31 onward stop; keep minCount at most
   * maxCount.
   */
  static final int minCount = 20;
  static final int maxCount = 30;

  private TrialLimits()
  {
  }
}

/*
 * Holds one parsed ad break cue: its id, timing, break duration, upid, avail number and the
 * manifest lines it came from, in final fields, with the manifest list held by reference.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue;

import java.util.ArrayList;
import java.util.Objects;

public class Cue {
  public static final long ERROR_RATE = 1000;
  private final String cueDateRangeId;
  private final boolean isCueExist;
  /**
   * The parser sets this to the wall-clock milliseconds at which the tags were scanned, not to the
   * break time itself.
   */
  private final long cueTime;
  /**
   * Milliseconds from the player's current position to the break start; the tag parser builds a
   * cue only when this is positive, while the DASH path can produce zero or negative values.
   */
  private final long startDelay;
  private final long cueDuration;
  private final String upid;
  private final int availNumber;
  private final ArrayList<String> sourceManifest;

  public Cue(
      String cueDateRangeId,
      boolean isCueExist,
      long cueTime,
      long startDelay,
      long cueDuration,
      String upid,
      int availNumber,
      ArrayList<String> sourceManifest) {
    this.cueDateRangeId = cueDateRangeId;
    this.isCueExist = isCueExist;
    this.cueTime = cueTime;
    this.startDelay = startDelay;
    this.cueDuration = cueDuration;
    this.upid = upid;
    this.availNumber = availNumber;
    this.sourceManifest = sourceManifest;
  }

  public String getCueDateRangeId() {
    return cueDateRangeId;
  }

  public boolean isCueExist() {
    return isCueExist;
  }

  public long getCueTime() {
    return cueTime;
  }

  /** Задержка по времени */
  public long getStartDelay() {
    return startDelay;
  }

  public long getCueDuration() {
    return cueDuration;
  }

  public String getUpid() {
    return upid;
  }

  public ArrayList<String> getSourceManifest() {
    return sourceManifest;
  }

  public int getAvailNumber() {
    return availNumber;
  }

  @Override
  public String toString() {
    return "Cue{"
        + "cueDateRangeId='"
        + cueDateRangeId
        + '\''
        + ", isCueExist="
        + isCueExist
        + ", cueTime="
        + cueTime
        + ", startDelay="
        + startDelay
        + ", cueDuration="
        + cueDuration
        + ", upid="
        + upid
        + ", availNumber="
        + availNumber
        + '}';
  }

  /**
   * Keeps every other field, including the same manifest list instance; because duration is part
   * of equals, a copy with a different duration is not equal to the original.
   */
  public Cue copyWithNewDuration(long newDuration) {
    return new Cue(
        cueDateRangeId,
        isCueExist,
        cueTime,
        startDelay,
        newDuration,
        upid,
        availNumber,
        sourceManifest);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (o == null || o.getClass() != this.getClass()) return false;
    Cue cue = (Cue) o;
    // Equality and hashCode use only id, duration and upid, so the same break parsed at another
    // time with a different delay or timestamp compares equal.
    return cueDateRangeId.equals(cue.getCueDateRangeId())
        && cueDuration == cue.cueDuration
        && upid.equals(cue.getUpid());
  }

  @Override
  public int hashCode() {
    return Objects.hash(cueDateRangeId, cueDuration, upid);
  }
}

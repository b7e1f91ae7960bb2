/*
 * Finds upcoming ad-break cues in HLS playlist tags or a DASH event and turns them into Cue
 * objects with a start delay relative to the player's position. For HLS, findCueInTags reads the
 * program date-time, then scans tags from last to first, decoding SCTE-35 payloads from DATERANGE,
 * SCTE35 or OATCLS tags, accepting only out-of-network splices whose upid passes upidAllowed, and
 * summing EXTINF durations met after acceptance. A cue is returned only when that summed time
 * exceeds the player position. findCueInDash derives the delay from the event's presentation time
 * and the publish time instead. Parse results are reported as analytics events.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue;

import android.os.Build;

import com.my.tracker.MyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.sctedecoder.DecodingException;
import nsk.ads.sdk.library.sctedecoder.Scte35DecoderSimplified;
import nsk.ads.sdk.library.sctedecoder.SpliceInfoSection;

public class CueParser {
  public static final String CUE_SUCCESS = "CUE_SUCCESS";
  public static final String EXT_X_DATERANGE = "#EXT-X-DATERANGE";
  public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
  public static final String PROGRAM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
  public static final String PROGRAM_DATE_FORMAT_NON_STANDARD = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
  public static final String START_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
  public static final String START_DATE = "START-DATE=";
  public static final String ID = "ID=";
  public static final String CUE = "CUE=";
  public static final String EXT_X_PROGRAM_DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME";
  /**
   * Matches a date-time with milliseconds and a numeric offset such as +0300 instead of a Z
   * suffix; such values are rewritten by getIsoStandardDateTime before parsing.
   */
  public static final String DATE_FORMAT_MATCHER_NON_STANDARD =
      "^\\d{4}-\\d{1,2}-\\d{1,2}T\\d{1,2}:\\d{2}:\\d{2}\\.\\d{3}\\+\\d{4}$";
  public static final String SCTE35_OUT = "SCTE35-OUT=";
  public static final String EXT_OATCLS_SCTE35 = "#EXT-OATCLS-SCTE35";
  public static final String EXT_X_SCTE35 = "#EXT-X-SCTE35";
  public static final String EXT_INF = "#EXTINF:";

  /**
   * Returns a list holding at most one cue; playerManifestPosition is in milliseconds, as it is
   * both added to the program date and subtracted from the summed segment time.
   */
  public static LinkedList<Cue> findCueInTags(
      ArrayList<String> tagsListManifest, long playerManifestPosition) {

    // Stored as the cue time of any returned cue.
    long tagTimestamp = System.currentTimeMillis();

    NLog.printAdsLog(
        "tagsListManifest = " + tagsListManifest + ", playerManifestPosition = " + playerManifestPosition);

    LinkedList<Cue> result = new LinkedList<>();
    try {
      Map<String, String> paramsExtDateRangeTag = new HashMap<>();
      paramsExtDateRangeTag.put("NscIdKey", NskConfiguration.getNscId());

      Map<String, String> paramsCueParseResult = new HashMap<>();
      paramsCueParseResult.put("NscIdKey", NskConfiguration.getNscId());

      boolean isProgramDateTimeTagFound = false;
      String programDate = "";
      boolean isScteTagFound = false;
      // Stays -1 only if no SCTE-35 payload is decoded, and no cue is produced in that case.
      int availNumber = -1;

      // ищем тег #EXT-X-PROGRAM-DATE-TIME
      for (String tag : tagsListManifest) {
        if (tag.contains(EXT_X_PROGRAM_DATE_TIME)) {
          // Takes the text after the tag name and drops its first character, the colon separator;
          // only the first such tag in the list is used.
          programDate = tag.split(EXT_X_PROGRAM_DATE_TIME)[1].substring(1);
          isProgramDateTimeTagFound = true;
          break;
        }
      }

      int stop = tagsListManifest.size() - 1;
      int upid = 0;
      long cueDuration = 0;
      String lastId = "";
      String cueDateRangeId = "";
      String startDateValue = "";
      long timeBeforeScteTag = 0;

      boolean isCueTagFound = false;

      String currentTag;

      // true, пока найденный #EXT-X-DATERANGE с разрешённым upid ещё не обработан
      boolean isLastTagTimeStamp = false;

      // начиная с конца исходных тегов будем искать нужное
      for (int i = stop; i >= 0; i--) {
        currentTag = tagsListManifest.get(i);

        // A DATERANGE tag counts only with a START-DATE; its attributes are read by splitting on
        // commas and taking the text after each key.
        if (currentTag.contains(EXT_X_DATERANGE) && currentTag.contains(START_DATE)) {

          MyTracker.trackEvent(EXT_X_DATERANGE, paramsExtDateRangeTag);

          String[] list = currentTag.split(",");

          for (String value : list) {
            if (value.contains(ID)) {
              cueDateRangeId = value.split(ID)[1];
            } else if (value.contains(START_DATE)) {
              startDateValue = value.split(START_DATE)[1];
              // Once a DATERANGE start date is seen, the SCTE35 and OATCLS branches below are
              // skipped for all earlier tags.
              isCueTagFound = true;
            }
          }

          if (currentTag.contains(SCTE35_OUT)) {
            // The SCTE35-OUT attribute value runs up to the next comma and is decoded as base64
            // SCTE-35 data.
            String base64Scte35Data = currentTag.split(SCTE35_OUT)[1].split(",")[0];

            SpliceInfoSection spliceInfoSection =
                Scte35DecoderSimplified.base64Decode(base64Scte35Data);
            NLog.printAdsLog(spliceInfoSection.toString());

            // The cast applies to the seconds value before multiplying, giving milliseconds, e.g.
            // 30 seconds becomes 30000.
            cueDuration = (long) spliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000;
            upid = spliceInfoSection.spliceInsert.uniqueProgramID;
            availNumber = spliceInfoSection.spliceInsert.availNum;

            boolean isExtDateRangeUpidAllowed = upidAllowed(upid);
            // Arms the date-range delay check below only when this tag's upid is allowed; a
            // DATERANGE without SCTE35-OUT leaves the flag as it was.
            isLastTagTimeStamp = isExtDateRangeUpidAllowed;

            int outOfNetworkIndicator = spliceInfoSection.spliceInsert.outOfNetworkIndicator;

            // Only a splice going out of network (indicator 1) with an allowed upid counts; tags
            // decoded later in the scan, which sit earlier in the playlist, can overwrite this
            // flag and the cue fields.
            isScteTagFound =
                isExtDateRangeUpidAllowed && outOfNetworkIndicator == 1;

            NLog.printAdsLog("isScteTagFound = " + isScteTagFound);
          }
        } else if (!isCueTagFound && currentTag.contains(EXT_X_SCTE35)) {

          MyTracker.trackEvent(EXT_X_SCTE35, paramsExtDateRangeTag);

          String[] list = currentTag.split(",");

          for (String value : list) {
            if (value.contains(ID)) {
              cueDateRangeId = value.split(ID)[1];
            }
          }

          if (currentTag.contains(CUE)) {
            String base64Scte35Data = currentTag.split(CUE)[1].split(",")[0];

            SpliceInfoSection spliceInfoSection =
                Scte35DecoderSimplified.base64Decode(base64Scte35Data);

            cueDuration = (long) spliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000;
            upid = spliceInfoSection.spliceInsert.uniqueProgramID;
            availNumber = spliceInfoSection.spliceInsert.availNum;

            int outOfNetworkIndicator = spliceInfoSection.spliceInsert.outOfNetworkIndicator;

            boolean isExtSCTE35UpidAllowed = upidAllowed(upid);

            isScteTagFound =
                isExtSCTE35UpidAllowed && outOfNetworkIndicator == 1;
          }
        } else if (!isCueTagFound && currentTag.contains(EXT_OATCLS_SCTE35)) {

          MyTracker.trackEvent(EXT_OATCLS_SCTE35, paramsExtDateRangeTag);

          // The base64 payload is the text following the first colon; these tags carry no ID, so
          // the splice event id becomes the cue id.
          String extOatclsCueBase64 = currentTag.split(":")[1];

          SpliceInfoSection spliceInfoSection =
              Scte35DecoderSimplified.base64Decode(extOatclsCueBase64);

          int outOfNetworkIndicator = spliceInfoSection.spliceInsert.outOfNetworkIndicator;

          // Return-to-network splices skip the rest of this iteration, including the date-range
          // check below, and leave earlier state untouched.
          if (outOfNetworkIndicator == 0) {
            continue;
          }

          cueDateRangeId = String.valueOf(spliceInfoSection.spliceInsert.spliceEventID);

          cueDuration = (long) spliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000;
          upid = spliceInfoSection.spliceInsert.uniqueProgramID;
          availNumber = spliceInfoSection.spliceInsert.availNum;

          boolean isExtOatclsScte35UpidAllowed = upidAllowed(upid);

          isScteTagFound =
              isExtOatclsScte35UpidAllowed && outOfNetworkIndicator == 1;
          NLog.printAdsLog("isScteTagFound = " + isScteTagFound);

        } else if (isScteTagFound && currentTag.contains(EXT_INF)) {
          String segDuration = currentTag.split(EXT_INF)[1].split(",")[0];

          NLog.printAdsLog("segDuration = " + segDuration);

          long segDurationMs = (long) (Float.parseFloat(segDuration) * 1000);

          NLog.printAdsLog("addTimeBeforeScteTag +" + segDurationMs);

          timeBeforeScteTag += segDurationMs;
        }

        // Runs once per DATERANGE id: needs a date-range start, a program date-time, an allowed
        // upid from a SCTE35-OUT attribute, and an id different from the last one handled.
        if (isCueTagFound
            && isProgramDateTimeTagFound
            && isLastTagTimeStamp
            && !lastId.equals(cueDateRangeId)) {

          long programDateLong;
          long cueStartDateLong;

          // Offsets like +0300 are converted to the Z-suffixed form first, since both parsers
          // below expect it.
          if (programDate.matches(DATE_FORMAT_MATCHER_NON_STANDARD)) {
            programDate = getIsoStandardDateTime(programDate);
          }

          // Instant.parse needs API 26; older devices use SimpleDateFormat in UTC with the same
          // pattern. Adding the player position makes the value refer to the current playhead.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            programDateLong =
                Instant.parse(programDate).toEpochMilli() + playerManifestPosition;
          } else {
            SimpleDateFormat dtf = new SimpleDateFormat(PROGRAM_DATE_FORMAT);
            dtf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = dtf.parse(programDate);
            long programDateTime = Objects.requireNonNull(date).getTime();
            NLog.printScte(
                "OLD Unix Timestamp --> " + programDateTime + ", programDate = " + programDate);
            programDateLong = programDateTime + playerManifestPosition;
          }

          // Drops the quote characters around the START-DATE value.
          String startDate = startDateValue.substring(1, startDateValue.length() - 1);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cueStartDateLong = Instant.parse(startDate).toEpochMilli();
          } else {
            SimpleDateFormat dtf2 = new SimpleDateFormat(START_DATE_FORMAT);
            dtf2.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date2 = dtf2.parse(startDate);
            cueStartDateLong = Objects.requireNonNull(date2).getTime();
            NLog.printScte(
                "OLD Unix StartDate Timestamp --> "
                    + cueStartDateLong
                    + ", startDate = "
                    + startDate);
          }

          // чтобы вычеслить задержку
          long delay = (int) (cueStartDateLong - programDateLong);

          NLog.printAdsLog("delay = " + delay);

          // Delay time
          if (delay > 0) {
            paramsCueParseResult.put(
                "CueParsingResultKey", CUE_SUCCESS);
            paramsCueParseResult.put(
                "UpidKey", String.valueOf(upid));
            paramsCueParseResult.put(
                "AvailNumKey",
                String.valueOf(availNumber));
            paramsCueParseResult.put(
                "DurationKey", String.valueOf(cueDuration));
            MyTracker.trackEvent("CUE_PARSING_EVENT_NAME", paramsCueParseResult);

            NLog.printSctePublic(">>> OLD CueDuration from tag = " + cueDuration);

            // Disarms the check and remembers the id, so the same DATERANGE met again in this scan
            // is not reported twice; this branch reports analytics but adds nothing to the result
            // list.
            isLastTagTimeStamp = false;
            lastId = cueDateRangeId;
          } else {
            isLastTagTimeStamp = false;
          }
        }
      }

      // проверяем, если был пойман только SCTE35 тэг (а @EXT_X_DATERANGE отсутствует)
      if (!isLastTagTimeStamp && isScteTagFound) {

        // поскольку дата старта неизвестна(а @EXT_X_DATERANGE отсутствует), то используем время от
        // старта до даты исходного сегмента, где нашли искомый SCTE35
        long delay = timeBeforeScteTag - playerManifestPosition;

        // E.g. 18000 ms of segments before the cue with the player at 5000 ms gives a delay of
        // 13000; zero or negative delay returns an empty list.
        if (delay > 0) {
          // Delay time
          NLog.printAdsLog("timeBeforeScteTag = " + timeBeforeScteTag);
          NLog.printAdsLog("playerManifestPosition = " + playerManifestPosition);

          paramsCueParseResult.put(
              "CueParsingResultKey", CUE_SUCCESS);
          paramsCueParseResult.put(
              "UpidKey", String.valueOf(upid));
          paramsCueParseResult.put(
              "AvailNumKey",
              String.valueOf(availNumber));
          paramsCueParseResult.put(
              "DurationKey", String.valueOf(cueDuration));
          MyTracker.trackEvent("CUE_PARSING_EVENT_NAME", paramsCueParseResult);

          NLog.printSctePublic(">>> CueDuration = " + cueDuration);
          NLog.printAdsLog("NewDelay = " + delay);

          // The cue keeps the whole tag list as its source manifest, by reference.
          Cue foundCue =
              new Cue(
                  cueDateRangeId,
                  true,
                  tagTimestamp,
                  delay,
                  cueDuration,
                  String.valueOf(upid),
                  availNumber,
                  tagsListManifest);
          result.add(foundCue);
          NLog.printSctePublic("### NEW CUE to add, id = " + foundCue.getCueDateRangeId() + ", added");
        }
      }
    } catch (Exception e) {
      // Any parsing or decoding failure is only logged; the list is then empty, because the only
      // add happens at the end of the try block.
      NLog.printScte(e.getMessage());
    }
    return result;
  }

  /**
   * @param dateTime - время в формате yyyy-MM-dd'T'HH:mm:ss.SSSZ
   * @return - время в формате yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
   * @throws ParseException если время не в указанном длином формате передали - получим исключение
   */
  private static String getIsoStandardDateTime(String dateTime) throws ParseException {
    SimpleDateFormat inputFormat = new SimpleDateFormat(PROGRAM_DATE_FORMAT_NON_STANDARD, Locale.getDefault());
    SimpleDateFormat outputFormat = new SimpleDateFormat(PROGRAM_DATE_FORMAT, Locale.getDefault());

    outputFormat.setTimeZone(TimeZone.getTimeZone("UTC+3"));

    Date parsed = inputFormat.parse(dateTime);
    String outputText = outputFormat.format(parsed);

    NLog.printScte("REFORMATED Timestamp 3 --> " + outputText);

    return outputText;
  }

  /**
   * True when the upid equals the configured Fed upid while Fed midrolls are enabled, or the
   * configured Reg upid while Reg midrolls are enabled.
   */
  private static boolean upidAllowed(int upid) {
    return (upid == NskConfiguration.getUpidFed() && NskConfiguration.isMidrollFed())
        || (upid == NskConfiguration.getUpidReg() && NskConfiguration.isMidrollReg());
  }

  /**
   * Builds one cue from a DASH event message; returns null when its payload fails SCTE-35
   * decoding, while other exceptions propagate to the caller.
   */
  public static Cue findCueInDash(DashDataObject dashDataObject) {

    long tagTimestamp = System.currentTimeMillis();

    try {
      String base64Scte35Data = dashDataObject.eventMessage;

      SpliceInfoSection spliceInfoSection =
          Scte35DecoderSimplified.base64Decode(base64Scte35Data);

      int upid = spliceInfoSection.spliceInsert.uniqueProgramID;
      int availNum = spliceInfoSection.spliceInsert.availNum;

      // Negative time shifts are treated as zero.
      long timeShiftMs = dashDataObject.timeShiftMs > 0 ? dashDataObject.timeShiftMs : 0;

      // Presentation time over timescale is scaled to milliseconds, and integer division truncates;
      // e.g. 90000000 at timescale 90000 gives 1000000.
      long cueAbsoluteBreakTime =
          dashDataObject.presentationTimes / dashDataObject.timescale * 1000L
              + dashDataObject.presentationTimes % dashDataObject.timescale * 1000L
                  / dashDataObject.timescale
              + timeShiftMs;
      // Publish time plus the player's current position gives the wall-clock time of the playhead.
      long cuePlayerBlockTime =
          dashDataObject.publishTimeMs + dashDataObject.currentPosition;

      // Unlike the HLS path, the delay is not checked here, so a break already passed yields zero
      // or a negative delay.
      long delay = cueAbsoluteBreakTime - cuePlayerBlockTime;

      // The duration comes from the DASH object rather than the decoded break duration, and the
      // manifest is a new one-element list holding the event message.
      return new Cue(
          String.valueOf(dashDataObject.id),
          true,
          tagTimestamp,
          delay,
          dashDataObject.duration,
          String.valueOf(upid),
          availNum,
          new ArrayList<>(List.of(dashDataObject.eventMessage)));

    } catch (DecodingException e) {
      NLog.printScte(e.getMessage());
      return null;
    }
  }
}

/*
 * Builds and holds per-event tracking URL lists. The constructor walks the tracker types in the
 * order TrackerParser.getTrackerEnumList gives, copies each present Track and fills its {{NAME}}
 * placeholders once through prepareUrl. Later calls fill further placeholders on demand:
 * getTrackerEnumStringHashMap does so for six fixed event types and getTrackerUrls for the event
 * timestamp. All matching is case-insensitive and goes through String.replaceAll, so each value is
 * read as a regex replacement string in which backslash and dollar signs are special.
 */
package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.parcer.TrackerParser;
import nsk.ads.sdk.library.libsettings.globalparams.GlobalParamsSdk;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;

public class TrackerHash implements Serializable {
	
	/**
	 * Keyed by tracker type; values are new Track objects whose URLs already have the static and
	 * ep placeholders filled, while the caller's map and Tracks are left as they were.
	 */
	private final HashMap<TrackerEnum, Track> trackerHashMap = new HashMap<>();
	
	public TrackerHash(HashMap<TrackerEnum, Track> hashMap, GlobalParamsSdk gps, EverestParams ep) {
		initTrackerHashMap(hashMap, gps, ep);
	}
	
	/**
	 * Builds a fresh map on each call; a type without a stored Track gets no key rather than an
	 * empty list.
	 */
	public HashMap<TrackerEnum, ArrayList<String>> getTrackerEnumStringHashMap(GlobalParamsSdk gps) {
		HashMap<TrackerEnum, ArrayList<String>> result = new HashMap<>();
		putTrackerUrlToHashMap(result, TrackerEnum.CONTENT_END, gps);
		putTrackerUrlToHashMap(result, TrackerEnum.PAUSE_END, gps);
		putTrackerUrlToHashMap(result, TrackerEnum.HEARTBEAT, gps);
		putTrackerUrlToHashMap(result, TrackerEnum.FIRST_PLAY_OR_AD, gps);
		putTrackerUrlToHashMap(result, TrackerEnum.STREAM_FAIL, gps);
		putTrackerUrlToHashMap(result, TrackerEnum.ERROR, gps);
		return result;
	}
	
	private void putTrackerUrlToHashMap(HashMap<TrackerEnum, ArrayList<String>> result, TrackerEnum trackerEnum, GlobalParamsSdk gps) {
		Track t = trackerHashMap.get(trackerEnum);
		if (t != null) {
			ArrayList<String> list = new ArrayList<>();
			// A new list is built for each call, and the stored Track keeps its URLs unchanged.
			for (String s : t.getTrackerUrls()) {
				list.add(
						s.replaceAll("(?i)\\{\\{NSC_ID\\}\\}", NskConfiguration.getNscId())
								.replaceAll("(?i)\\{\\{GAID\\}\\}", gps.getGaid())
								.replaceAll("(?i)\\{\\{SID\\}\\}", NskConfiguration.getSsid())
								.replaceAll("(?i)\\{\\{HUAWEI_OAID\\}\\}", gps.getHuaweiOaid())
								.replaceAll("(?i)\\{\\{LMT\\}\\}", gps.getLmt())
								.replaceAll("(?i)\\{\\{BUNDLEID\\}\\}", gps.getBundleId())
								.replaceAll("(?i)\\{\\{IFA\\}\\}", getIfa(gps))
								.replaceAll("(?i)\\{\\{IFATYPE\\}\\}", gps.getIfatype())
								.replaceAll("(?i)\\{\\{UID\\}\\}", gps.getUid())
								.replaceAll("(?i)\\{\\{BIGSCREEN\\}\\}", NskConfiguration.isBigScreenStr())
				);
			}
			result.put(trackerEnum, list);
		}
	}
	
	/**
	 * Works on any Track passed in, stored or not, and fills only {{EVENTTS}} from the event's
	 * epoch seconds, leaving any other placeholder in that Track as it is.
	 */
	public ArrayList<String> getTrackerUrls(Track track, EventWithStaticParams epWsp) {
		ArrayList<String> list = new ArrayList<>();
		for (String s : track.getTrackerUrls()) {
			list.add(s.replaceAll("(?i)\\{\\{EVENTTS\\}\\}", epWsp.getEventEpochTimeSeconds()));
		}
		return list;
	}
	
	private void initTrackerHashMap(HashMap<TrackerEnum, Track> hashMap, GlobalParamsSdk gps, EverestParams ep) {
		// Iterating the parser's list rather than the input map drops keys outside that list, and
		// a listed type with no Track in the map is skipped.
		List<TrackerEnum> hashMapKeyList = TrackerParser.getTrackerEnumList();
		for (int i = 0; i < hashMapKeyList.size(); i++) {
			TrackerEnum trackerEnum = hashMapKeyList.get(i);
			Track track = hashMap.get(trackerEnum);
			if (track != null) {
				ArrayList<String> trackerUrlsList = new ArrayList<>();
				for (String s : track.getTrackerUrls()) {
					trackerUrlsList.add(prepareUrl(s, gps, ep));
				}
				trackerHashMap.put(hashMapKeyList.get(i), new Track(trackerUrlsList));
			}
		}
	}
	
	private String prepareUrl(String url, GlobalParamsSdk gps, EverestParams ep) {
		// Static params are filled first, then the ep group only when ep is non-null; with a null
		// ep those placeholders stay in the URL as literal text.
		url = replaceStaticParams(url, gps);
		if (ep != null) {
			url = url.replaceAll("(?i)\\{\\{VITRINA_UID\\}\\}", ep.getValvoroUid())
					.replaceAll("(?i)\\{\\{REFERER_DOMAIN\\}\\}", ep.getValvoroSlug())
					.replaceAll("(?i)\\{\\{VITRINA_SLUG\\}\\}", ep.getValvoroSlug())
					.replaceAll("(?i)\\{\\{SDK_VERSION\\}\\}", ep.getValvoroSdkVersion())
					.replaceAll("(?i)\\{\\{CHANNEL_SLUG\\}\\}", ep.getChannelSlug())
					.replaceAll("(?i)\\{\\{CONTRACTOR_PROJECT_ID\\}\\}", ep.getContractorProjectId())
					.replaceAll("(?i)\\{\\{CONTRACTOR_SEASON_ID\\}\\}", ep.getContractorSeasonId())
					.replaceAll("(?i)\\{\\{CONTRACTOR_CATEGORY_ID\\}\\}", ep.getContractorCategoryId())
					.replaceAll("(?i)\\{\\{REN_EXT_OR_INT\\}\\}", ep.getRenExtOrInt())
					.replaceAll("(?i)\\{\\{AD_VID\\}\\}", gps.getGaid())
					.replaceAll("(?i)\\{\\{APPBUNDLE\\}\\}", ep.getPackageName())
					.replaceAll("(?i)\\{\\{DEVICE_VENDOR\\}\\}", ep.getDeviceVendor())
					.replaceAll("(?i)\\{\\{DEVICE_MODEL\\}\\}", ep.getDeviceModel())
					.replaceAll("(?i)\\{\\{USER_OS_VER_MAJOR\\}\\}", ep.getUserOsVer());
		}
		return url;
	}
	
	public static String getIfa(GlobalParamsSdk gps) {
		// Order of choice: a GAID when LMT is exactly "0", else a non-empty HUAWEI_OAID, else
		// NskConfiguration.getSsid(); for example LMT "1" with an empty OAID gives getSsid().
		// gps.getLmt() must be non-null here.
		if (gps.getLmt().equals("0")) return gps.getGaid();
		if (gps.getHuaweiOaid() != null && !gps.getHuaweiOaid().isEmpty()) return gps.getHuaweiOaid();
		return NskConfiguration.getSsid();
	}
	
	public Track getTracker(TrackerEnum trackerEnum) {
		return trackerHashMap.get(trackerEnum);
	}
	
	/* common method */
	public static String replaceStaticParams(String trackerUrl, GlobalParamsSdk gps) {
		// Static and needs only gps and NskConfiguration, so it runs without a TrackerHash
		// instance. Each pattern includes the closing braces, so {{IFA}} does not touch
		// {{IFATYPE}} and the order of the two calls does not matter. IFV and IDFA are replaced
		// with empty text and VER with a fixed literal.
		return trackerUrl
				.replaceAll("(?i)\\{\\{NSC_ID\\}\\}", NskConfiguration.getNscId())
				.replaceAll("(?i)\\{\\{IFA\\}\\}", getIfa(gps))
				.replaceAll("(?i)\\{\\{IFATYPE\\}\\}", gps.getIfatype())
				.replaceAll("(?i)\\{\\{LMT\\}\\}", gps.getLmt())
				.replaceAll("(?i)\\{\\{BUNDLEID\\}\\}", gps.getBundleId())
				.replaceAll("(?i)\\{\\{STREAMID\\}\\}", NskConfiguration.getStreamId())
				.replaceAll("(?i)\\{\\{IFV\\}\\}", "")
				.replaceAll("(?i)\\{\\{SID\\}\\}", NskConfiguration.getSsid())
				.replaceAll("(?i)\\{\\{UID\\}\\}", gps.getUid())
				.replaceAll("(?i)\\{\\{DEVICE\\}\\}", gps.getDeviceType())
				.replaceAll("(?i)\\{\\{BIGSCREEN\\}\\}", NskConfiguration.isBigScreenStr())
				.replaceAll("(?i)\\{\\{SIMID\\}\\}", NskConfiguration.isSimidAvailable())
				.replaceAll("(?i)\\{\\{OMID\\}\\}", NskConfiguration.isOmidAvailable())
				.replaceAll("(?i)\\{\\{VPAID\\}\\}", NskConfiguration.isVpaidAvailable())
				.replaceAll("(?i)\\{\\{GENDER\\}\\}", NskConfiguration.getGender())
				.replaceAll("(?i)\\{\\{AGE\\}\\}", NskConfiguration.getAge())
				.replaceAll("(?i)\\{\\{VER\\}\\}", "70502")
				.replaceAll("(?i)\\{\\{GAID\\}\\}", gps.getGaid())
				.replaceAll("(?i)\\{\\{IDFA\\}\\}", "")
				.replaceAll("(?i)\\{\\{HUAWEI_OAID\\}\\}", gps.getHuaweiOaid())
				.replaceAll("(?i)\\{\\{DA_APP_TYPE\\}\\}", NskConfiguration.getDaPlatformTypeStr())
				.replaceAll("(?i)\\{\\{PLATFORM\\}\\}", NskConfiguration.getPlatformTypeStr());
	}
	
	/**
	 * Keeps the list it is given without copying, so the caller's list and the one getTrackerUrls
	 * returns are the same instance.
	 */
	public static class Track implements Serializable {
		
		private final ArrayList<String> trackerUrls;
		
		public Track(ArrayList<String> trackerUrls) {
			this.trackerUrls = trackerUrls;
		}
		
		public ArrayList<String> getTrackerUrls() {
			return trackerUrls;
		}
	}
}

/*
 * Top level of a three-tier stub store: a place name maps to a StubOneQualityMap, which maps
 * StubPriority to a StubOnePriorityArray of StubLink entries. Each helper here walks down the
 * tiers and hands per-tier work to the static helpers of the lower classes, treating a null map as
 * empty.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.HashMap;

public final class StubMap extends HashMap<String, StubOneQualityMap> {
	
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public static boolean stabMapIsNotEmpty(StubMap stubMap) {
		// Returns true as soon as any place holds a priority array with at least one non-null
		// link.
		if (stubMap == null) return false;
		for (Entry<String, StubOneQualityMap> ent:stubMap.entrySet()) {
			if (StubOneQualityMap.stabOneQualityMapIsNotEmpty(ent.getValue())) return true;
		}
		return false;
	}
	
	public void resetShowedInStabMap() {
		resetShowedInStabMap(this);
	}
	
	public static void resetShowedInStabMap(StubMap stubMap) {
		if (stubMap == null) return;
		for (Entry<String, StubOneQualityMap> ent:stubMap.entrySet()) {
			StubOneQualityMap.resetShowedInStabOneQualityMap(ent.getValue());
		}
	}
	
	public StubOneQualityMap getStubOneQualityMapOrEmpty(String placeName) {
		return StubOneQualityMap.getStabOneQualityMapOrEmpty(this, placeName);
	}
	
	public static boolean stabMapContainsDuration(StubMap stubMap, int duration) {
		if (stubMap == null) return false;
		for (Entry<String, StubOneQualityMap> one:stubMap.entrySet()) {
			StubOneQualityMap stubOneQualityMap = one.getValue();
			for (Entry<StubPriority, StubOnePriorityArray> two:stubOneQualityMap.entrySet()) {
				for (StubLink oneTwo : two.getValue()) {
					// Durations are rounded to the nearest whole value before comparing, so a link
					// of 14.6 matches 15 and one of 14.4 matches 14.
					if (Math.round(oneTwo.getDuration()) == duration) return true;
				}
			}
		}
		return false;
	}
	
}

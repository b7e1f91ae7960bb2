/*
 * Middle tier of the stub store, mapping each StubPriority to a StubOnePriorityArray. Its static
 * helpers accept null maps and pass the emptiness check and the showed reset down to every
 * priority array.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.HashMap;

public final class StubOneQualityMap extends HashMap<StubPriority, StubOnePriorityArray> {
	
	public StubOneQualityMap() { }
	
	public StubOneQualityMap(int initialCapacity) {
		super(initialCapacity);
	}
	
	public static StubOneQualityMap getStabOneQualityMapOrEmpty(StubMap stubMap, String placeName) {
		// Returns the stored map itself; a null map, place name or entry yields a fresh empty map
		// that is not added to stubMap.
		return (stubMap != null && placeName != null && stubMap.get(placeName) != null)? stubMap.get(placeName) :new StubOneQualityMap();
	}
	
	public static boolean stabOneQualityMapIsNotEmpty(StubOneQualityMap stab) {
		if (stab == null) return false;
		for (Entry<StubPriority, StubOnePriorityArray> ent:stab.entrySet()) {
			if (StubOnePriorityArray.stabOnePriorityArrayIsNotEmpty(ent.getValue())) return true;
		}
		return false;
	}
	
	/**
	 * Looks the place up first, so a missing place gives an empty map and thus false.
	 */
	public static boolean stabOneQualityMapIsNotEmpty(StubMap stubMap, String placeName) {
		return stabOneQualityMapIsNotEmpty(getStabOneQualityMapOrEmpty(stubMap, placeName));
	}
	
	public static void resetShowedInStabOneQualityMap(StubOneQualityMap stab) {
		if (stab == null) return;
		for (Entry<StubPriority, StubOnePriorityArray> ent:stab.entrySet()) {
			StubOnePriorityArray.resetShowedInStabOnePriorityArray(ent.getValue());
		}
	}
	
	public StubOnePriorityArray getStabOnePriorityArrayOrEmpty(StubPriority priority) {
		return StubOnePriorityArray.getStubOnePriorityArrayOrEmpty(this, priority);
	}
	
}

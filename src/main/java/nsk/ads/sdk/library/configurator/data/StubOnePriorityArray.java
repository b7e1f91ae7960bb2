/*
 * List of StubLink entries for one priority, with helpers that check, reset, filter, sort and
 * summarise show counts. The static helpers accept null and act on it as an empty array, and
 * filter and sortByDurationDescending build new arrays rather than changing this one.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class StubOnePriorityArray extends ArrayList<StubLink> {
	
	public StubOnePriorityArray() { }
	
	public StubOnePriorityArray(Collection<? extends StubLink> c) {
		super(c);
	}
	
	public static StubOnePriorityArray getStubOnePriorityArrayOrEmpty(StubOneQualityMap stab, StubPriority priority) {
		// Returns the stored array itself, so changes to it reach the map; when the map, the
		// priority or its entry is null, a fresh detached empty array comes back and additions to
		// it are not stored.
		return (stab != null && priority != null && stab.get(priority) != null)? stab.get(priority):new StubOnePriorityArray();
	}
	
	public static boolean stabOnePriorityArrayIsNotEmpty(StubOnePriorityArray stubOnePriorityArray) {
		if (stubOnePriorityArray == null) return false;
		for (StubLink one:stubOnePriorityArray) {
			// An array that holds only null links counts as empty.
			if (one != null) return true;
		}
		return false;
	}
	
	public static void resetShowedInStabOnePriorityArray(StubOnePriorityArray bellArrayQuality) {
		if (bellArrayQuality == null) return;
		for (StubLink one:bellArrayQuality) {
			one.resetShowed();
		}
	}
	
	/**
	 * Collects the distinct show counts of matching links in ascending order by insertion; for
	 * counts 3, 1, 3 the list goes [MAX] to [3, MAX] to [1, 3, MAX], the second 3 is found and
	 * skipped, and [1, 3] is returned.
	 */
	public List<Integer> getShowCountListAscending(Double durationMax, Boolean isShowed) {
		List<Integer> showCountList = new ArrayList<>();
		// sentinel so every show count finds an insertion point; removed at the end
		showCountList.add(Integer.MAX_VALUE);
		for (StubLink stubLink:this) {
			// Already shown links are skipped only when isShowed is explicitly false; null or true
			// keeps them.
			if (stubLink.isShowed() && isShowed != null && !isShowed) continue;
			if (durationMax != null && stubLink.getDuration() > durationMax) continue;
			int showCount = stubLink.getShowCount();
			Integer integer = showCount;
			// The size is read once, but each pass inserts at most once and then breaks, so the
			// old bound is never used after an insert.
			for (int i = 0, showCount1Size = showCountList.size(); i < showCount1Size; i++) {
				Integer integer2 = showCountList.get(i);
				// A link whose show count equals Integer.MAX_VALUE matches the sentinel here and
				// is not listed.
				if (integer.equals(integer2)) break;
				if (showCount < integer2) {
					showCountList.add(i, integer);
					break;
				}
			}
		}
		showCountList.remove(showCountList.size() - 1);
		return showCountList;
	}
	
	/**
	 * Each non-null argument adds a condition: showed, showCount and duration must match exactly,
	 * while showCountWithLess and durationWithLess are inclusive upper bounds; with all arguments
	 * null the result is a shallow copy.
	 */
	public StubOnePriorityArray filter(Boolean showed, Integer showCount, Double duration, Integer showCountWithLess, Double durationWithLess) {
		StubOnePriorityArray filter = new StubOnePriorityArray();
		for (StubLink filterable:this) {
			if (showed != null && !showed.equals(filterable.isShowed())) continue;
			if (showCount != null && !showCount.equals(filterable.getShowCount())) continue;
			if (duration != null && !duration.equals(filterable.getDuration())) continue;
			if (showCountWithLess != null && showCountWithLess < filterable.getShowCount()) continue;
			if (durationWithLess != null && durationWithLess < filterable.getDuration()) continue;
			filter.add(filterable);
		}
		return filter;
	}
	
	public StubOnePriorityArray sortByDurationDescending() {
		// Sorts a copy, so the order of this array is left unchanged.
		StubOnePriorityArray stubOnePriorityArray = new StubOnePriorityArray(this);
		Collections.sort(stubOnePriorityArray, new StubLink.DurationComparatorDescending());
		return stubOnePriorityArray;
	}
	
}

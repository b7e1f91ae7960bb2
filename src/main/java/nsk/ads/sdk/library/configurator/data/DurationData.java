/*
 * Immutable value holding a duration, a block id and an on-air string, with equals and hashCode
 * both built over all three fields.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.Objects;

public class DurationData {
	
	private final long duration;
	private final long blockId;
	private final String onAir;
	
	public DurationData(long duration, long blockId, String onAir) {
		this.duration = duration;
		this.blockId = blockId;
		this.onAir = onAir;
	}
	
	public long getDuration() {
		return duration;
	}
	
	public long getBlockId() {
		return blockId;
	}
	
	public String getOnAir() {
		return onAir;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DurationData that = (DurationData) o;
		return duration == that.duration && blockId == that.blockId && onAir.equals(that.onAir);
	}
	
	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal instances always give the
		// same hash code.
		return Objects.hash(duration, blockId, onAir);
	}
	
	@Override
	public String toString() {
		return "DurationData{" +
				"durationStr='" + duration + '\'' +
				", blockId='" + blockId + '\'' +
				", onAir='" + onAir + '\'' +
				'}';
	}
}

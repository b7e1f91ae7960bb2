/*
 * Immutable, serializable pair of a content category and a content theme, with value equality over
 * both strings so two instances with the same text compare and hash alike.
 */
package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * Declared final and Serializable, with only String fields, so a whole instance can be written out
 * and read back.
 */
public final class EpgData implements Serializable {
	
	private final String contentCategory;
	private final String contentTheme;
	
	public EpgData(String contentCategory, String contentTheme) {
		this.contentCategory = contentCategory;
		this.contentTheme = contentTheme;
	}
	
	public String getContentCategory() {
		return contentCategory;
	}
	
	public String getContentTheme() {
		return contentTheme;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (obj == null || obj.getClass() != this.getClass()) return false;
		EpgData that = (EpgData) obj;
		// Objects.equals treats two nulls as equal, so either field may be null without breaking
		// equals or hashCode.
		return Objects.equals(this.contentCategory, that.contentCategory) &&
				Objects.equals(this.contentTheme, that.contentTheme);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(contentCategory, contentTheme);
	}
	
	@Override
	public String toString() {
		return "EpgData[" +
				"contentCategory=" + contentCategory + ", " +
				"contentTheme=" + contentTheme + ']';
	}
	
}

/*
 * Builds the text appended to tooltip lines from a JSON template set, with one template per kind
 * of result: ranged, fixed, ignored, invalid, title and two plain variants. Each getter fills
 * @-placeholders such as @format, @percent, @max, @min, @base, @prefix and @suffix with
 * String.replace, so a placeholder that a template lacks is simply not used. The @format text is
 * picked from an ordered list of threshold groups according to the percentage. Instances are made
 * only through of, which yields null instead of throwing when the JSON is incomplete.
 */
package io.github.pelrorio.wynninvmanager2.utils.analysis;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AnalysisFormatting {
    private String title;
    private String ranged;
    private String fixed;
    private String percent;
    private String invalid;
    private String ignored;
    private String otherRanged;
    private String otherFixed;
    /**
     * Threshold groups in JSON order; getFormat takes the first whose value is at least the
     * percentage, so listing them ascending makes each band cover values above the previous one.
     */
    private Group[] formats;

    /**
     * Every key read here must exist and hold the expected type, otherwise the get or getAs call
     * throws; of turns that into a null result.
     */
    private AnalysisFormatting(JsonObject data) {
        this.title = data.get("title").getAsString();
        this.ranged = data.get("ranged").getAsString();
        this.fixed = data.get("fixed").getAsString();
        this.percent = data.get("percent").getAsString();
        this.ignored = data.get("ignored").getAsString();
        this.invalid = data.get("invalid").getAsString();
        this.otherRanged = data.get("plain_ranged").getAsString();
        this.otherFixed = data.get("plain_fixed").getAsString();
        JsonArray array = data.get("format").getAsJsonArray();
        this.formats = new Group[array.size()];
        for(int i = 0; i < array.size(); i++) {
            this.formats[i] = new Group(array.get(i).getAsJsonObject());
        }
    }

    /**
     * The percent field is a String.format pattern taking one double, e.g. a pattern "%.1f%%" with
     * 72.345 gives "72.3%".
     */
    public String getTitle(double percent) {
        return this.title
                .replace("@format", getFormat(percent))
                .replace("@percent", String.format(this.percent, percent));
    }

    /**
     * Positive bounds get an explicit plus sign while zero and negatives print as they are: max 12
     * and min -4 become "+12" and "-4".
     */
    public String getPlainRangedIdentification(int max, int min, double percent, String prefix, String suffix) {
        return this.otherRanged
                .replace("@format", getFormat(percent))
                .replace("@percent", String.format(this.percent, percent))
                .replace("@max", (max > 0 ? "+" : "") + max).replace("@min", (min > 0 ? "+" : "") + min)
                .replace("@prefix", prefix)
                .replace("@suffix", suffix);
    }

    public String getPlainFixedIdentification(int base, double percent, String prefix, String suffix) {
        return this.otherFixed
                .replace("@format", getFormat(percent))
                .replace("@base", (base > 0 ? "+" : "") + base).replace("@percent", String.format(this.percent, percent))
                .replace("@prefix", prefix)
                .replace("@suffix", suffix);
    }

    public String getInvalid(int max, int min, String prefix, String suffix) {
        return this.invalid
                .replace("@max", (max > 0 ? "+" : "") + max).replace("@min", (min > 0 ? "+" : "") + min)
                .replace("@prefix", prefix)
                .replace("@suffix", suffix);
    }

    public String getIgnoredIdentification(int max, int min, double percent, String prefix, String suffix) {
        return this.ignored
                .replace("@format", getFormat(percent))
                .replace("@percent", String.format(this.percent, percent))
                .replace("@max", (max > 0 ? "+" : "") + max).replace("@min", (min > 0 ? "+" : "") + min)
                .replace("@prefix", prefix)
                .replace("@suffix", suffix);
    }

    public String getRangedIdentification(int max, int min, double percent, String prefix, String suffix) {
        return this.ranged
                .replace("@format", getFormat(percent))
                .replace("@percent", String.format(this.percent, percent))
                .replace("@max", (max > 0 ? "+" : "") + max).replace("@min", (min > 0 ? "+" : "") + min)
                .replace("@prefix", prefix)
                .replace("@suffix", suffix);
    }

    public String getFixedIdentification(int base, String prefix, String suffix) {
        return this.fixed
                .replace("@base", (base > 0 ? "+" : "") + base)
                .replace("@prefix", prefix)
                .replace("@suffix", suffix);
    }

    /**
     * Walks the groups in order: with groups at 30, 70 and 100, a percentage of 45 gets the 70
     * group's display; a percentage above every threshold, or an empty group list, yields an empty
     * string.
     */
    private String getFormat(double value) {
        for(Group group : this.formats) {
            if(value <= group.value) {
                return group.display;
            }
        }
        return "";
    }

    /**
     * Any exception while parsing, such as a missing key, yields null, so no partly filled
     * instance is ever returned.
     */
    public static AnalysisFormatting of(JsonObject data) {
        try {
            return new AnalysisFormatting(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static class Group {
        final String display;
        final double value;

        Group(JsonObject data) {
            this.display = data.get("display").getAsString();
            this.value = data.get("value").getAsDouble();
        }
    }
}

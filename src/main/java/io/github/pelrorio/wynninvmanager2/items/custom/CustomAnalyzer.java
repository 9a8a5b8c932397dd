/*
 * Declares an analyzing flag that can be read and set, which custom items back with config data.
 */
package io.github.pelrorio.wynninvmanager2.items.custom;

public interface CustomAnalyzer {

    boolean isAnalyzing();

    void setAnalyzing(boolean value);
}

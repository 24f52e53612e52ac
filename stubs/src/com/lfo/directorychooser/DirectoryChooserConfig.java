/*
 * Three public fields, nothing more.
 */
package com.lfo.directorychooser;

/**
 * Stand-in for the DirectoryChooser library's settings (see DirectoryChooserFragment).
 */
public class DirectoryChooserConfig {
    public String newDirectoryName;
    public String initialDirectory;
    public boolean allowNewDirectoryNameModification;
}

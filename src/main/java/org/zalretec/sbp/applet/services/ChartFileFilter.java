package org.zalretec.sbp.applet.services;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and saved charts (.sbp files) in a file chooser.
 */
public class ChartFileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".sbp");
	}

	public String getDescription() {
		return "SBP Chart Files (*.sbp)";
	}
}

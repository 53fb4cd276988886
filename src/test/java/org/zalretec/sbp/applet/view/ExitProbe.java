package org.zalretec.sbp.applet.view;

import java.awt.Window;

import javax.swing.JFrame;

import org.zalretec.sbp.applet.controller.SBPApplet;

/** Run in a child JVM: starts the standalone program and chooses File > Exit; exit code 3 if it lives on. */
public class ExitProbe {
	public static void main(String[] args) throws Exception {
		SBPApplet.main(args);
		Window frame = Gui.waitForWindow(w -> w instanceof JFrame && "Box Plotter".equals(((JFrame) w).getTitle()));
		Gui.clickLater(Gui.find(frame, SBPApplicationPanel.class, p -> true).appMenuExit);
		Thread.sleep(20000);
		System.exit(3);
	}
}

/*
 * Holds a path, a major and minor version number, and the names of the scripts that belong to that
 * version.
 */
package sytevel.common.entities;

import java.util.ArrayList;

public class VersionFile {
	public VersionFile(int versionMajor, int versionMinor) {
		scriptsList = new ArrayList<String>();
		this.versionMajor = versionMajor;
		this.versionMinor = versionMinor;
	}
	public VersionFile() {
		scriptsList = new ArrayList<String>();
	}

	public String path = "";
	public int versionMajor = 0;
	public int versionMinor = 0;
	public ArrayList<String> scriptsList = new ArrayList<>();
}

package calnetro.containers;

/**
 * Hash text as delivered; no length or format check happens here.
 */
public class JournalHashContainer {
		/**
		 * Hash (MD5) over the last 16 daily journal files
		 */
		public String journalHash;
	}

/*
 * Reads the first line of a tab-separated file into a TvaList, giving the first to eighth fields,
 * in order, VAT types A to H, each parsed as a double and enabled. processLineByLine opens the
 * file as UTF-8 and passes its first line to processLine, which calls getNewTva for each field.
 * Any exception shows an error message, logs it and returns a failed result. On success the list
 * is the result's returnValue, and lines after the first are never read.
 */
package sytevel.common.filesProcessors;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidParameterException;
import java.util.Scanner;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.TvaEntity;
import sytevel.common.entities.TvaList;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;

public class VatFileReader {
	private final Path fFilePath;
	private final static Charset ENCODING = StandardCharsets.UTF_8;


	public VatFileReader(String aFileName){
		fFilePath = Paths.get(aFileName);
	}

	public ActionResult processLineByLine(int msgType){
		// Starts as a failure so the early return in the catch block reports failure without
		// further changes.
		ActionResult result = new ActionResult(false);
		TvaList tvaList = new TvaList();

		try (Scanner scanner =  new Scanner(fFilePath, ENCODING.name())){
		    if (scanner.hasNextLine()){
		    	tvaList = processLine(scanner.nextLine());
		    } else {
		      // An empty file shows this message but still falls through to a successful result
		      // holding an empty TvaList.
		      Messanger.showErrMessage(Messages.getMsg("MSG1_05"), 2, msgType);
		    }
		}catch(Exception ex){
			Messanger.showErrMessage(Messages.getMsg("MSG1_04"), 2, msgType);

			LoggerRom.LogFile("ReadTVAFile", "error", ex.getMessage());
			return result;
		}

		result.isSucces = true;
		result.returnValue = tvaList;
		return result;
	}


	protected TvaList processLine(String aLine) throws Exception{
		TvaList tvaList = new TvaList();
		Scanner scanner = new Scanner(aLine);
		scanner.useDelimiter("\t");

		// Starts at 1 so the first field maps to TvaA; a ninth field makes getNewTva throw,
		// failing the whole read.
		int tvaIndex = 1;
		try {
			while (scanner.hasNext()) {
				String tvaValue = scanner.next();
				TvaEntity tva = getNewTva(tvaIndex, tvaValue);

				tvaList.add(tva);

				tvaIndex++;
			}
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			scanner.close();
		}

		return tvaList;
	}
	private TvaEntity getNewTva(int index, String value) throws Exception {
		try {
			TvaEntity tva = new TvaEntity();
			tva.Value = Utils.getDouble(value);
			tva.isEnabled = true;

			switch (index) {
			case 1: tva.Type = TvaEntity.TvaType.TvaA; break;
			case 2: tva.Type = TvaEntity.TvaType.TvaB; break;
			case 3: tva.Type = TvaEntity.TvaType.TvaC; break;
			case 4: tva.Type = TvaEntity.TvaType.TvaD; break;
			case 5: tva.Type = TvaEntity.TvaType.TvaE; break;
			case 6: tva.Type = TvaEntity.TvaType.TvaF; break;
			case 7: tva.Type = TvaEntity.TvaType.TvaG; break;
			case 8: tva.Type = TvaEntity.TvaType.TvaH; break;
			default: throw new InvalidParameterException("getNewTva : Tva index " + index + "does not exist.");
			}

			return tva;
		}
		catch (Exception ex) {
			throw ex;
		}
	}
}

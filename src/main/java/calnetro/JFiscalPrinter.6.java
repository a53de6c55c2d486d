package calnetro;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import calnetro.communication.MC_REC_FRAME;
import calnetro.communication.MC_SEND_FRAME;
import calnetro.communication.TransportLayer;
import calnetro.containers.PassIntByRefference;
import calnetro.containers.PrinterStatusContainer;
import calnetro.containers.SystemStatusContainer;

public class JFiscalPrinter
{
	// MEMBER VARS
	TransportLayer transportLayer;

	// SYS STATUS VARS	
	public static PrinterStatusContainer PrinterStatus;
	/**
	 * Both status objects are static, so every JFiscalPrinter instance reads and overwrites the
	 * same containers.
	 */
	public static SystemStatusContainer SystemStatus;
	
	public enum VATIdEnum
	{
		VATIdA , VATIdB , VATIdC , VATIdD , VATIdE , VATIdF , VATIdG , VATIdH , VATIdI , VATIdJ , VATIdK , VATIdL , VATIdExcepted , VATIdUndefined;		
	}
	public enum ItemMeasureUnitEnum
	{
		MEASURE_UNIT_NONE , MEASURE_UNIT_PIECE , MEASURE_UNIT_KILOGRAM , MEASURE_UNIT_LITER , MEASURE_UNIT_GRAM , MEASURE_UNIT_METER , MEASURE_UNIT_PACK , MEASURE_UNIT_BAX;
	}
	public enum PaymentMethodIdEnum
	{
		PAYMENT_METHOD_1 , PAYMENT_METHOD_2 , PAYMENT_METHOD_3 , PAYMENT_METHOD_4 , PAYMENT_METHOD_AUX1 , PAYMENT_METHOD_AUX2 , PAYMENT_METHOD_AUX3 , PAYMENT_METHOD_AUX4 , PAYMENT_METHOD_UNDEFINED;
	}
	public enum RAM_FILES_TYPE
	{
		/**
		 * These ids go over the wire in ProcessRAMFile and are matched as literal 1 and 2 in
		 * GetRAMFileProcessErrorDescription, so the two must change together.
		 */
		RAM_FILE_ANAF_CERTIFICATE (1 ) , RAM_FILE_SERVER_PROFILE (2);
		private final int id;

		RAM_FILES_TYPE(int value)
		{
			id = value;
		}

		public int getValue()
		{
			return id;
		}
	};

	
	/************************************************************************
	* RAM file upload & processing (RB / RU / RE / RP)
	* Server communication test (TS)
	* GET connection status (CR)
	*************************************************************************/
	public boolean BeginUploadRAMFile ( int fileSize , PassIntByRefference errorCode )
	{ 
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RB".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];		
		errorCode.x = -1;

		// Create file size parameter
		String upload = "|";		
		// The size goes out as a single pipe-delimited field, for example 2500 becomes "|2500|".
		upload = upload + Integer.toString( fileSize ) + "|";
		sendFrame.data = upload.getBytes( Charset.forName("US-ASCII") );
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			// Replies look like "|value|...": only the first dataLen bytes are payload. Splitting
			// on the quoted "|" leaves an empty first element, so paramList[1] is the first value.
			// For "|0|" that gives ["", "0"]. The quote is needed because a bare "|" is regex
			// alternation.
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				errorCode.x = Integer.parseInt( paramList[ 1 ] );
				
				return true;
			}
			catch ( Exception ex )
			{
				// A missing or non-numeric code leaves errorCode at -1 and reports failure even
				// though the printer accepted the command.
				errorCode.x = -1;
				return false;
			}
		}
		
		return false;
	}

	public boolean UploadRAMFileChunk ( byte[] filePageContent , PassIntByRefference errorCode )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RU".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];		
		errorCode.x = -1;
		
		// Set file page parameter
		sendFrame.data = filePageContent;
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				errorCode.x = Integer.parseInt( paramList[ 1 ] );
				
				return true;
			}
			catch ( Exception ex )
			{
				errorCode.x = -1;
				return false;
			}
		}
		
		return false;
	}

	public boolean EndUploadRAMFile ( PassIntByRefference errorCode )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RE".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];		
		errorCode.x = -1;
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				errorCode.x = Integer.parseInt( paramList[ 1 ] );
				
				return true;
			}
			catch ( Exception ex )
			{
				errorCode.x = -1;
				return false;
			}
		}
		
		return false;
	}

	public boolean ProcessRAMFile ( RAM_FILES_TYPE fileType , PassIntByRefference errorCode ,	PassIntByRefference processErrorCode )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RP".getBytes( Charset.forName( "US-ASCII" ) );
		sendFrame.data = new byte[0];		
		errorCode.x = -1;
		processErrorCode.x = -1;
		
		// Create file type parameter
		String upload = "|";	
		// The type is sent by its numeric id, for example the certificate becomes "|1|".
		upload = upload + Integer.toString( fileType.getValue() ) + "|";
		sendFrame.data = upload.getBytes( Charset.forName("US-ASCII") );
				
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				errorCode.x = Integer.parseInt( paramList[ 1 ] );
				// processErrorCode is the printer's detail code; GetRAMFileProcessErrorDescription
				// reads it only when errorCode is -2.
				processErrorCode.x = Integer.parseInt( paramList[ 2 ] );
				
				return true;
			}
			catch ( Exception ex )
			{				
				// Unlike the other upload steps, the codes are not reset here: if only the second
				// field fails to parse, errorCode keeps the value already parsed.
				return false;
			}
		}
		
		return false;
	}

	/**
	 * Runs RB, then RU per page, then RE, then RP. Any step failing stops the sequence and returns
	 * false, with errorCode holding that step's code. errorCode is 0 only when all four succeed.
	 */
	public boolean UploadAndProcessRAMFile ( String filePath , RAM_FILES_TYPE fileType ,	PassIntByRefference errorCode , PassIntByRefference processErrorCode )
	{
		// Declarations
		int RAM_FILE_MAX_PAGE_LEN = 1024;
		boolean opResult = false;
		errorCode.x = -1;
		processErrorCode.x = -1;
		FileInputStream sr = null;
		byte[] filePage = new byte[ RAM_FILE_MAX_PAGE_LEN ];
		
		// TRY - Upload and Process file
		try 
		{
			// Open file
			sr = new FileInputStream( filePath );
			int ss = ( int )sr.getChannel().size(); // File size

			// 01. - BEGIN UPLOAD FILE
			if ( ( ss > 0 ) && BeginUploadRAMFile( ss , errorCode ) == false || errorCode.x != 0 )
			{
				throw( new Exception( "ERROR" ) );
			}
			
			// 02. - Upload chunks (a chunk shorter than a page is the last one)
			int crtChunkLen;
			do			
			{
				crtChunkLen = sr.read( filePage , 0 , filePage.length );

				if ( crtChunkLen > 0 )
				{					
					// Upload current file page
					byte[] crtChunkData = new byte[ crtChunkLen ];
					System.arraycopy ( filePage, 0,	crtChunkData, 0, crtChunkLen );					
					if ( UploadRAMFileChunk( crtChunkData , errorCode ) == false || errorCode.x != 0 )
					{
						throw( new Exception( "ERROR" ) );
					}
				}
				
			} while ( crtChunkLen >= filePage.length );
			
			// Close file
			sr.close();
			
			// 03. - END UPLOAD FILE
			if ( EndUploadRAMFile( errorCode ) == false || errorCode.x != 0 )
			{
				throw( new Exception( "ERROR" ) );
			}			
			
			// 04. - Process uploaded file
			if ( ProcessRAMFile( fileType , errorCode , processErrorCode ) == false || errorCode.x != 0 )
			{
				throw( new Exception( "ERROR" ) );
			}
			
			// Update globals
			errorCode.x = 0;
			opResult = true;				
		}
		// CATCH - Operation failed, opResult stays false
		catch ( Exception ex )
		{
		}
		// FINALLY - Close the file in any case
		finally
		{
			// This close also runs when the file never opened and sr is null; the resulting
			// exception is discarded, as is a second close after the one above.
			try{ sr.close(); }catch ( Exception ex ){}
		}
		
		return opResult;
	}
	
	public String GetRAMFileProcessErrorDescription ( RAM_FILES_TYPE fileType , PassIntByRefference errorCode , PassIntByRefference processErrorCode )
	{
		// Initializations
		String errorDescription = "Eroare necunoscuta !";
		
		// Get currend error description depending on file type and error code
		switch ( errorCode.x )
		{
			// 1.1 - General error
			case -1:
			{
				errorDescription = "Eroare interna la incarcarea fisierului !";
				break;
			}
			// 1.2 - SUCCESS OPERATION
			case 0:
			{
				// Parse file type
				switch ( fileType.getValue() )
				{
					// 1.2.1 - RAM_FILE_ANAF_CERTIFICATE (1)
					case 1:
					{	
						//Set error description
						errorDescription = "Certificat incarcat cu succes !";
						break;
					}
					// 1.2.2 - RAM_FILE_SERVER_PROFILE (2)
					case 2:
					{
						//Set error description
						errorDescription = "Profil de functionare incarcat cu success !";
						break;
					}					
				}
				break;
			}
			// 1.3 - Process file error
			case -2:
			{									
				// Parse file type
				switch ( fileType.getValue() )
				{
					// 1.3.1 - RAM_FILE_ANAF_CERTIFICATE (1)
					case 1:
					{	
						// Parse process error code
						switch ( processErrorCode.x )
						{
							// 1.3.1.1 - Eroare la incarcarea certificatului digital !
							case 1:
							{
								//Set error description
								errorDescription = "Eroare la incarcarea certificatului digital !";		
								break;
							}
							// 1.3.1.2 - Eroare interna la salvarea certificatului 
							case 2:
							{
								//Set error description
								errorDescription = "Eroare interna la salvarea certificatului !";
								break;
							}
							// 1.3.1.3 - Eroare criptografica la procesarea certificatului !
							case 3:
							{
								//Set error description
								errorDescription = "Eroare criptografica la procesarea certificatului";
								break;
							}
						}
						break;						
					}
						
					// 1.3.2 - RAM_FILE_SERVER_PROFILE (2)
					case 2:
					{	
						// Set error description
						switch ( processErrorCode.x )
						{
							// 1.3.2.1 - Eroare la incarcarea fisierului de profil !
							case 1:
							{
								//Set error description
								errorDescription = "Eroare la incarcarea fisierului de profil !";
								break;
							}
							// 1.3.2.2 - Imprimanta nu este fiscalizata ! Fiscalizati imprimanta pentru incarcarea profilului !
							case 2:
							{
								//Set error description
								errorDescription = "Imprimanta nu este fiscalizata ! Fiscalizati imprimanta pentru incarcarea profilului !";
								break;
							}
							// 1.3.2.3 - Eroare interna la salvarea profilului !
							case 3:
							{
								//Set error description
								errorDescription = "Eroare interna la salvarea profilului !";
								break;
							}
							// 1.3.2.4 - Eroare criptografica la procesarea profilului !
							case 4:
							{
								//Set error description
								errorDescription = "Eroare criptografica la procesarea profilului !";
								break;
							}
							// 1.3.2.5 - Eroare la semnatura fisierului de profil !
							case 5:
							{
								//Set error description
								errorDescription = "Eroare la semnatura fisierului de profil !";
								break;
							}
							// 1.3.2.6 - Nu exista certificat ANAF preincarcat !
							case 6:
							{
								//Set error description
								errorDescription = "Nu exista certificat ANAF preincarcat !";
								break;
							}
							// 1.3.2.7 - Profilul este semnat cu alt certificat decat cel ANAF !
							case 7:
							{
								//Set error description
								errorDescription = "Profilul este semnat cu alt certificat decat cel ANAF !";
								break;
							}
							// 1.3.2.8 - Numar unic (NUI) din id mesaj diferit de NUI curent
							case 8:
							{
								//Set error description
								errorDescription = "Numar unic (NUI) din id mesaj diferit de NUI curent";
								break;
							}
							// 1.3.2.9 - Eroare la parsarea fisierului XML de profil !
							case 9:
							{
								//Set error description
								errorDescription = "Eroare la parsarea fisierului XML de profil !";
								break;
							}
							// 1.3.2.10 - Eroare la salvarea contextului de comunicatie !
							case 10:
							{
								//Set error description
								errorDescription = "Eroare la salvarea contextului de comunicatie !";
								break;
							}
							// 1.3.2.11 - Eroare la memoria fiscala !
							case 11:
							{
								//Set error description
								errorDescription = "Eroare la memoria fiscala !";
								break;
							}
							// 1.3.2.12 - Nu se poate incarca un fisier de tip RESET in profil de functionare 0 !
							case 12:
							{
								//Set error description
								errorDescription = "Nu se poate incarca un fisier de tip RESET in profil de functionare 0 !";
								break;
							}
							// 1.3.2.13 - Data profil invalida (mai mica decat data curenta) !
							case 13:
							{
								//Set error description
								errorDescription = "Data profil invalida (mai mica decat data curenta) !";
								break;
							}
						}
						break;
					}
					
				}
				break;
			}
		}
		
		return errorDescription;
	}

	/**
	 * Only reports whether the printer acknowledged TS; the outcome of the server test itself has
	 * to be read back later, for example through GetCommunicationStatus.
	 */
	public boolean InitServerCommunicationTest ( )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "TS".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS
		return checkResponse( sendFrame , recFrame );
	}
	
	public boolean GetCommunicationStatus ( StringBuilder commStatusDescription )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "CR".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				// The value is appended, so the caller's builder is not cleared first.
				commStatusDescription.append( paramList[ 1 ] );
				
				return true;
			}
			catch ( Exception ex )
			{
				commStatusDescription = new StringBuilder( "" );
				return false;
			}
		}
		
		return false;
	}
	
	boolean checkResponse ( MC_SEND_FRAME sendFrame , MC_REC_FRAME recFrame )
	{
		// Declarations
		boolean retValue = false;
		
		// Check if receie time out
		if ( !recFrame.recTimedout )
		{
			// Check receive sequency
			if ( recFrame.sendSeq == recFrame.seq )
			{
				// Update system status
				updateStatus( recFrame );
				
				// Check response sync
				String recCmdId = new String( recFrame.cmdId , Charset.forName("US-ASCII") );
				String sendCmdId = new String( sendFrame.cmdId , Charset.forName("US-ASCII") );
				
				// 02.01 - Response ok
				if ( recCmdId.equals( sendCmdId ) )
					retValue = updateStatus( recFrame );
				// 02.02 - Receive system busy
				else if ( recCmdId.equals( "XX" ) )
				{
					String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
					String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );					
					
					// Update system status data
					SystemStatus.BusyState = ExtendedStatusEnum.values()[ Integer.parseInt( paramList[ 1 ] ) ];					
					SystemStatus.SystemBusy = true;
				}
				else if ( recCmdId.equals( "KK" ) )
					SystemStatus.CommunicationKeyError = true;
				else
					SystemStatus.CommandError = true;
			}
			else
				SystemStatus.SequenceError = true;			
		}
		else
			SystemStatus.OperationTimedOut = true;
		
		return retValue;
	}
	
	boolean updateStatus ( MC_REC_FRAME recFrame )
	{
		// Decalrations
		boolean retValue = true;
		
		// Get status string
		String statusStr = new String( recFrame.status , Charset.forName("US-ASCII") );
	
		// Get MCUStatus String
		int mcStatus = Integer.parseInt( statusStr.substring( 8 , 16 ) , 16 );
		
		// Get PrinterStatus String
		int printerStatus = Integer.parseInt( statusStr.substring( 0 , 8 ) , 16 );
		
		// Reset System Status & Update
		ClearSystemStatus();
		updateSystemStatus( mcStatus );
		
		// Reset Printer Status & Update
		ClearPrinterStatus();
		updatePrinterStatus( printerStatus );
		
		// Update globals
		if ( SystemStatus.ExecutionError || SystemStatus.InvalidParameters || SystemStatus.IllegalOperation )
			retValue = false;
		
		return retValue;
	}

	void updatePrinterStatus ( int printerStatus )
	{
		// 01. - JRN End Sensor PaperNearEnd
		if ( ( printerStatus & 0x00000008 ) != 0 )
			PrinterStatus.Offline = true;
		
		// 02. - Shield Sensor Tamper Sensor
		if ( ( printerStatus & 0x00000400 ) != 0 )
			PrinterStatus.CoverOpen = true;
		
		// 03. - FS Sensor
		if ( ( printerStatus & 0x00000800 ) != 0 )
			PrinterStatus.FrontSwitchPressed = true;
		
		// 04. - Rec End Sensor PaperEnd
		if ( ( printerStatus & 0x00002000 ) != 0 )
			PrinterStatus.PapperEnd = true;
		
		// 05. - Generic Error
		if ( ( printerStatus & 0x00004000 ) != 0 )
			PrinterStatus.Error = true;
		
		// 06. - Mechanism Error
		if ( ( printerStatus & 0x00040000 ) != 0 )
			PrinterStatus.MechanicalError = true;
		
		// 07. - Cutter error
		if ( ( printerStatus & 0x00080000 ) != 0 )
			PrinterStatus.CutterError = true;
		
		// 08. - Overheat error unrecoverable	
		if ( ( printerStatus & 0x00200000 ) != 0 )
			PrinterStatus.UnrecoverableError = true;
		
		// 09. - Overheat error recoverable
		if ( ( printerStatus & 0x00400000 ) != 0 )
			PrinterStatus.RecoverableError = true;
		
		// 10. - JRN EndLong Sensor PaperNeaEnd
		if ( ( printerStatus & 0x04000000 ) != 0 )
			PrinterStatus.PapperNearEnd = true;
		
		// 11. - Rec EndLong Sensor PaperNeaEnd
		if ( ( printerStatus & 0x20000000 ) != 0 )
			PrinterStatus.PapperEnd = true;
	}
		
	/**
	 * As with the printer word, this only sets flags and relies on ClearSystemStatus having run
	 * first.
	 */
	void updateSystemStatus ( int mcStatus )
	{
		// 01. - INVALID CUSTOMER DATA
		if ( ( mcStatus & 0x00000080 ) != 0 )
			SystemStatus.InvalidCustomerData = true;
		
		// 02. - (Fiscal Day is open, Z not done)
		if ( ( mcStatus & 0x00000040 ) != 0 )
			SystemStatus.FiscalDayIsOpen = true;
		
		// 03. - INVALID DATE & TIME
		if ( ( mcStatus & 0x00000020 ) != 0 )
			SystemStatus.InvalidDateTime = true;
		
		// 04 - INVALID PARAMETERS
		if ( ( mcStatus & 0x00000010 ) != 0 )
			SystemStatus.InvalidParameters = true;
		
		// 05 - EXECUTION ERROR
		if ( ( mcStatus & 0x00000008 ) != 0 )
			SystemStatus.ExecutionError = true;
		
		// 06 - ILLEGAL OPERATION
		if ( ( mcStatus & 0x00000004 ) != 0 )
			SystemStatus.IllegalOperation = true;
		
		// 07 - MATH OVERFLOW
		if ( ( mcStatus & 0x00000002 ) != 0 )
			SystemStatus.MathOverflow = true;
		
		// 08. - INVALID VAT VALUES
		if ( ( mcStatus & 0x00000001 ) != 0 )
			SystemStatus.InvalidVATValues = true;
		
		// 09. - POWER FAIL DURING FISCAL RECEIPT
		if ( ( mcStatus & 0x00008000 ) != 0 )
			SystemStatus.PowerFailDuringFiscalReceipt = true;
		
		// 10. - FISCAL RECEIPT CANCELED
		if ( ( mcStatus & 0x00004000 ) != 0 )
			SystemStatus.FiscalReceiptCanceled = true;
		
		// 12. - FISCAL RECEIPT OPEN
		if ( ( mcStatus & 0x00001000 ) != 0 )
			SystemStatus.FiscalReceiptOpen = true;
		
		// 13. - NON FISCAL RECEIPT OPEN
		if ( ( mcStatus & 0x00000800 ) != 0 )
			SystemStatus.NonFiscalReceiptOpen = true;
		
		// 14. - COMMAND ERROR
		if ( ( mcStatus & 0x00000400 ) != 0 )
			SystemStatus.CommandError = true;
		
		// 15. - SYSTEM BUSY
		if ( ( mcStatus & 0x00000200 ) != 0 )
			SystemStatus.SystemBusy = true;
		
		// 16. - JOURNAL INIT REQUIRED
		if ( ( mcStatus & 0x00000100 ) != 0 )
			SystemStatus.JournalInitRequired = true;
		
		// 17. - FISCAL MEMORY ERROR
		if ( ( mcStatus & 0x00800000 ) != 0 )
			SystemStatus.FiscalMemoryError = true;
		
		// 18. - Z LOCATIONS FULL
		if ( ( mcStatus & 0x00400000 ) != 0 )
			SystemStatus.ZLocationsFull = true;
		
		// 19. - FEW Z LOCATIONS
		if ( ( mcStatus & 0x00200000 ) != 0 )
			SystemStatus.FewZLocations = true;
		
		// 20. - FISCAL MEMORY REMOVED
		if ( ( mcStatus & 0x00100000 ) != 0 )
			SystemStatus.FiscalMemoryMissing = true;
		
		// 21. - RAM RESET EVENT
		if ( ( mcStatus & 0x00080000 ) != 0 )
			SystemStatus.RamResetEvent = true;
		
		// 22. - CUSTOMER DISPLAY IS MISSING
		if ( ( mcStatus & 0x00040000 ) != 0 )
			SystemStatus.CustomerDisplayIsMissing = true;
		
		// 23. - FISCAL MEMORY CHANGED
		if ( ( mcStatus & 0x00020000 ) != 0 )
			SystemStatus.FiscalMemoryChanged = true;
		
		// 24. - Z REPORT REQIRED
		if ( ( mcStatus & 0x00010000 ) != 0 )
			SystemStatus.ZReportRequired = true;
		
		// 25. - FEW VAT LOCATIONS
		if ( ( mcStatus & 0x80000000 ) != 0 )
			SystemStatus.FewVATLocations = true;
		
		// 26. - VAT LOCATIONS FULL
		if ( ( mcStatus & 0x40000000 ) != 0 )
			SystemStatus.VATLocationsFull = true;
		
		// 27. - SYSTEM IS FISCAL
		if ( ( mcStatus & 0x20000000 ) != 0 )
			SystemStatus.SystemIsFiscal = true;
		
		// 28. - ERROR ON LAST Z
		if ( ( mcStatus & 0x10000000 ) != 0 )
			SystemStatus.ErrorOnLastZ = true;
		
		// 29. - POWER FAIL DURING LAST Z
		if ( ( mcStatus & 0x08000000 ) != 0 )
			SystemStatus.PowerFailDurringLastZ = true;
		
		// 30. - READ ONLY SYSTEM
		if ( ( mcStatus & 0x04000000 ) != 0 )
			SystemStatus.ReadOnlySystem = true;
		
		// 31. - FEW RR LOCATIONS 
		if ( ( mcStatus & 0x02000000 ) != 0 )
			SystemStatus.FewRRLocations = true;
		
		// 32. - RR LOCATIONS FULL
		if ( ( mcStatus & 0x01000000 ) != 0 )
			SystemStatus.RRLocationsFull = true;
		
		// 33. - JOURNAL FILE ERROR
		if ( ( mcStatus & 0x00002000 ) != 0 )
			SystemStatus.JournalFileError = true;
	}	
	
	String convertPayAuxFlagToMCPayAuxFlagName ( boolean payFlag )
	{
		if ( payFlag )
			return "1";

		return "0";
	}
	
	boolean convertMCPayAuxFlagNameToPayAuxFlag ( String MCPayName )
	{
		// Null or any text other than "1" maps to false.
		if ( "1".equals( MCPayName ) )
			return true;
		
		return false;
	}
	
	String convertVATIdToMCVATName ( VATIdEnum VATId )
	{
		// Declarations
		String VATMCName;
		
		switch ( VATId )
		{
			case VATIdA:
			case VATIdB:
			case VATIdC:
			case VATIdD:
			case VATIdE:
			case VATIdF:
			case VATIdG:
			case VATIdH:
			{
				VATMCName = "";
				// This relies on VATIdA to VATIdH being the first eight constants in order, for
				// example VATIdC has ordinal 2 and gives "C". VATIdI to VATIdL, and
				// VATIdUndefined, fall through to "Undef".
				VATMCName += ( char )( ( int )'A' + VATId.ordinal() );
				break;
			}
			case VATIdExcepted:
			{
				VATMCName = "X";
				break;
			}
			default:
			{
				VATMCName = "Undef";
				break;
			}
		}
		
		return VATMCName;
	}
	
	String convertMeasureUnitToMCMUName ( ItemMeasureUnitEnum itemMu )
	{
		// Declarations
		String itemMuMCName;
		
		switch ( itemMu )
		{
			case MEASURE_UNIT_PIECE:
			{
				itemMuMCName = "B";
				break;
			}
			case MEASURE_UNIT_KILOGRAM:
			{
				itemMuMCName = "K";
				break;
			}
			case MEASURE_UNIT_LITER:
			{
				itemMuMCName = "L";
				break;
			}
			case MEASURE_UNIT_GRAM:
			{
				itemMuMCName = "G";
				break;
			}
			case MEASURE_UNIT_METER:
			{
				itemMuMCName = "M";
				break;
			}
			case MEASURE_UNIT_PACK:
			{
				itemMuMCName = "P";
				break;
			}
			case MEASURE_UNIT_BAX:
			{
				itemMuMCName = "X";
				break;
			}
			default:
			{
				// MEASURE_UNIT_NONE has no case of its own and reaches this default.
				itemMuMCName = "N";
				break;
			}
		}
		
		return itemMuMCName;
	}
	
	String convertPayIdToMCPayName ( PaymentMethodIdEnum payId )
	{
		// Declarations
		String payIdName;
		
		switch ( payId )
		{
			case PAYMENT_METHOD_1:
			{
				payIdName = "CASH";
				break;
			}
			case PAYMENT_METHOD_2:
			{
				payIdName = "CEC";
				break;
			}
			case PAYMENT_METHOD_3:
			{
				payIdName = "CREDIT";
				break;
			}
			case PAYMENT_METHOD_4:
			{
				payIdName = "VOUCHER";
				break;
			}
			case PAYMENT_METHOD_AUX1:
			{
				payIdName = "AUX1";
				break;
			}
			case PAYMENT_METHOD_AUX2:
			{
				payIdName = "AUX2";
				break;
			}
			case PAYMENT_METHOD_AUX3:
			{
				payIdName = "AUX3";
				break;
			}		
			case PAYMENT_METHOD_AUX4:
			{
				payIdName = "AUX4";
				break;
			}
			default:
			{
				// PAYMENT_METHOD_UNDEFINED has no case of its own and reaches this default.
				payIdName = "Undef";
				break;
			}
		}
		
		return payIdName;
	}

}

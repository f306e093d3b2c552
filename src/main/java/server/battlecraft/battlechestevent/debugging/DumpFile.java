/*
 * Appends an exception's stack trace, the report time and a reason to a text file in the plugin's
 * errors folder, after announcing the file on the console. Any failure while writing is caught and
 * printed rather than thrown.
 */
package server.battlecraft.battlechestevent.debugging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import server.battlecraft.battlechestevent.ChestEvent;

public class DumpFile
{
	public DumpFile(String fileName, Exception ex, String reason)
	{
		System.out.println("[" + ChestEvent.getPluginName()  + "] Creating error file: '" + fileName + "'. " + reason);
		
		File file = new File(ChestEvent.getPath() + "/errors/" + fileName + ".txt");
		try
		{
			// touch records that the file was just created, so the report header line is written
			// only once, at the top of a new file.
			boolean touch = false;
			if(!file.exists())
			{
				file.createNewFile();
				touch = true;
			}
			// Append mode keeps earlier reports, so each call adds one more block after them.
			FileOutputStream output = new FileOutputStream(file, true);
			PrintStream ps = new PrintStream(output);
			
			if(touch)
			{
				ps.println("Please report this to http://reports.example/plugin");
			}
			
			ps.println();
			ps.println("Day of Report: " + TimeConverter.convertToString(System.currentTimeMillis()));
			ps.println("Reason: " + reason);
			ps.println();
			ex.printStackTrace(ps);
			ps.println();
			ps.println();
			
			output.close();
		}
		catch(Exception e)
		{
			System.out.println("[" + ChestEvent.getPluginName() + "] Error creating crash file for " + file.getName());
			e.printStackTrace();
		}
	}
}

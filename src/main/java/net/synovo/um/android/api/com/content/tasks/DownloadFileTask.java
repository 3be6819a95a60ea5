/*
 * Downloads a spreadsheet from a URL on an AsyncTask background thread and flattens its cells into
 * text. doInBackground opens a URLConnection on the URL given to the constructor, ignoring the
 * strings passed to execute, and hands the input stream to parseExcel. parseExcel reads the first
 * sheet of an HSSF (.xls) workbook, skips the first two rows and appends every remaining cell as
 * one line. The flattened text is only logged; the task's result is a fixed status string.
 */
package net.synovo.um.android.api.com.content.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import net.synovo.um.android.api.com.util.Logger;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class DownloadFileTask extends AsyncTask<String, Integer, String> {

    Context context;
    String theUrlString;

    public DownloadFileTask(Context context,String urlString) {
        this.context = context;
        theUrlString = urlString;
        Logger.log("DownloadFileTask:urlString:" + urlString,4);
    }

    @Override
    protected String doInBackground(String... strings) {

        // Holds the parsed text only so it can be logged; it never becomes the task's result.
        String returnMessage="";

        try {
            URL url = new URL(theUrlString);
            URLConnection connection = url.openConnection();
            InputStream input = connection.getInputStream();
            // A null stream ends the task with a null result; otherwise the stream goes to
            // parseExcel.
            if(input==null) {
                Logger.log("DownloadFile:inputStream is null for url:"+theUrlString,4);
                return null;
            }
            else {

                Logger.log("DownloadFile:inputStream open for url:"+theUrlString,4);
                Logger.log("DownloadFile:calling parseExcel with inputStream",4);
                returnMessage = parseExcel(input);
                Logger.log("DownloadFile:after calling parseExcel with inputStream",4);
                Logger.log("DownloadFile:" + returnMessage,4);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        catch(Exception ex) {
            ex.printStackTrace();
        }

        // Reached both after a successful parse and after any caught URL, I/O or other exception,
        // so the result alone does not show which happened.
        return "COMPLETED";
    }

    protected void onProgressUpdate(Integer value) {
    }

    protected void onPostExecute(Long result) {
    }

    /**
     * Returns the text gathered so far: the whole sheet on success, a partial text if an exception
     * stops it mid-sheet, or "" if the workbook cannot be opened. For example, a third row with a
     * string cell "Name" and a numeric cell 5 adds " Name\n" and " 5.0\n", because numbers go
     * through String.valueOf(double).
     */
    String parseExcel(InputStream inputStream) {
        String returnValue="";

        try {
            // A null stream is only logged; parsing still goes ahead, and any exception that
            // follows is caught below, leaving the result empty.
            if(inputStream==null)
            {
                Logger.log(":DownloadfileParseExcel:stream is null",4);
            }
            Logger.log("Downloadfile:ParseExcel:opening workbook",4);

            // Try-with-resources closes the workbook once the sheet has been read, including when
            // an exception leaves the block.
            try (HSSFWorkbook workbook = new HSSFWorkbook(inputStream)) {

            //Get first sheet from the workbook
            Logger.log("ParseExcel:opening worksheet",4);
            HSSFSheet sheet = workbook.getSheetAt(0);


            //Iterate through each rows one by one
            Logger.log("Downloadfile:ParseExcel:iterating thru worksheet",4);
            Iterator<Row> rowIterator = sheet.rowIterator();

            String cellText ;
            while (rowIterator.hasNext())
            {
                // getRowNum is zero-based, so the check below skips the rows numbered 0 and 1.
                HSSFRow row = (HSSFRow) rowIterator.next();

                // skip the first two rows
                if(row.getRowNum()<2)
                {
                    continue;
                }
                //For each row, iterate through all the columns
                Iterator<Cell> cellIterator = row.cellIterator();

                while (cellIterator.hasNext())
                {
                    HSSFCell cell = (HSSFCell) cellIterator.next();


                    //Check the cell type and format accordingly
                    if(cell.getCellType()==org.apache.poi.ss.usermodel.CellType.STRING)
                    {
                        cellText = cell.getStringCellValue();
                    }
                    else
                    {
                        // Cells that are not strings are read as numbers. A cell type that cannot
                        // give a number throws; the error is logged at level 1 and the cell
                        // becomes an empty line.
                        try {
                            Logger.log("DownloadFile:cell type:" + cell.getCellType(), 4);
                            cellText = String.valueOf(cell.getNumericCellValue());
                        }
                        catch(Exception ex) {
                            Logger.log("DownloadFile:error:cell type:" + ex.toString(), 1);
                            cellText="";
                        }
                    }
                    // Each cell adds one line of the form " text\n". Cells follow row by row, in
                    // iterator order, with nothing marking where a row ends.
                    returnValue = returnValue + " " + cellText + "\n";
                }
            }
            }
        }
        catch (Exception e)
        {
            Logger.log("Downloadfile:error occurred",1);
            e.printStackTrace();
        }
        return returnValue;
    }
}

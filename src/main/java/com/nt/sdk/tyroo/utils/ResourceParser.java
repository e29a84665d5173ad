/*
 * Copies configuration values that the host app declares as Android resources into the SDK's
 * SharedPreferences file until a stored done flag says this has happened. Constructing the object
 * runs the whole parse at once: it reads the flag, and if the flag is unset it reads each
 * NtAppComponent resource by name and type, writes it under the same name, and then sets the flag
 * so that later instances skip the work. Each write is committed synchronously on the calling
 * thread.
 */
package com.nt.sdk.tyroo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceParser
{
    private static final String CLASS_TAG = "ResourceParser:";
    private Context context;
    public ResourceParser(Context context)
    {
        this.context = context;
        // Parsing happens inside the constructor, so creating an instance does preference reads
        // and writes on the calling thread.
        pasrseNtResourceFile();
    }

    private void pasrseNtResourceFile()
    {
        try
        {
            // When reading the flag fails, isResourceParsingComplete returns false and the parse
            // runs again.
            if(!isResourceParsingComplete())
            {
                List<Constants.NtAppComponent> ntAppComponents = new ArrayList<Constants.NtAppComponent>(Arrays.asList(Constants.NtAppComponent.values()));
                for(Constants.NtAppComponent ntAppComponent : ntAppComponents)
                {
                    // Each component's failure is caught inside parseAndSaveToSharedPreferncec, so
                    // the loop continues and the flag below is still set even if some keys were
                    // not stored; later instances do not retry those keys.
                    parseAndSaveToSharedPreferncec(ntAppComponent);
                }

                Log.d(Utility.getNTDebugTag(), CLASS_TAG + "pasrse() NtAppComponent parsing complete:");

               if(Utility.getInstance(context).isNTDebug())
                  Log.d(Utility.getNTDebugTag(), CLASS_TAG + "pasrse() NtAdIdDetial parsing complete:");

                setResourceParsingComplete();
            }
            else
            {
                if(Utility.getInstance(context).isNTDebug())
                    Log.d(Utility.getNTDebugTag(), CLASS_TAG + "Parsng not required already done");
            }

        }
        catch (Exception e)
        {if(Utility.isNTDebug())
            Log.e(Utility.getNTDebugTag(), CLASS_TAG + "pasrse() exception: " + e.getMessage());
            if(Utility.isNTDebug())
            e.printStackTrace();
        }
    }

    private int getId(String className, String stringName)
    {
        // Looks the resource up under the host app's package name, with className as the resource
        // type, such as integer.
        return Utility.getResourceId(context.getPackageName(), className, stringName);

    }

    private void parseAndSaveToSharedPreferncec(Constants.NtAppComponent ntAppComponent)
    {
        try
        {
            // RESOURCE_PARSING_DONE has no resource behind it; only setResourceParsingComplete
            // writes it.
            if(ntAppComponent != Constants.NtAppComponent.RESOURCE_PARSING_DONE)
            {
                int id = getId(ntAppComponent.getResourceTypeValue(), ntAppComponent.getName());
                SharedPreferences.Editor editor;
                SharedPreferences settings = context.getApplicationContext().getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
                editor = settings.edit();
                Constants.ResourceType resourceType = ntAppComponent.getResourceType();

                // The getter must match the declared resource type; an id that matches no resource
                // makes getBoolean, getInteger or getString throw, which is caught below and
                // leaves that key unstored.
                if(resourceType == Constants.ResourceType.BOOL)
                    editor.putBoolean(ntAppComponent.getName(), context.getResources().getBoolean(id));
                else if(resourceType == Constants.ResourceType.INTEGER)
                    editor.putInt(ntAppComponent.getName(), context.getResources().getInteger(id));
                else if(resourceType == Constants.ResourceType.STRING)
                    editor.putString(ntAppComponent.getName(), context.getResources().getString(id));
                else
                {if(Utility.isNTDebug())
                    Log.i(Utility.getNTDebugTag(), CLASS_TAG + " parseAndSaveToDB() wrong type in: " + ntAppComponent.getName());
                }
                // commit writes synchronously; in the fallback branch nothing was put, so the
                // commit writes no change.
                editor.commit();

            }

        }
        catch (Exception e)
        {if(Utility.isNTDebug())
            Log.e(Utility.getNTDebugTag(), CLASS_TAG + "parseAndSaveToSharedPreferncec() exception: " + e.getMessage());
            if(Utility.isNTDebug())
            e.printStackTrace();
        }
    }

    private void setResourceParsingComplete() 
    {
        try
        {
            SharedPreferences.Editor editor;
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            editor = settings.edit();
            editor.putBoolean(Constants.NtAppComponent.RESOURCE_PARSING_DONE.getName(), Boolean.TRUE);
            editor.commit();
        }
        catch (Exception e)
        {if(Utility.isNTDebug())
            Log.e(Utility.getNTDebugTag(), CLASS_TAG + "setResourceParsingComplete() exception: " + e.getMessage());
            if(Utility.isNTDebug())
            e.printStackTrace();
        }
    }

    private boolean isResourceParsingComplete()
    {
        // Defaults to false, so a missing key or a failed read makes the caller parse again.
        boolean resourceParsingStatus = Boolean.FALSE;
        try
        {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            resourceParsingStatus = settings.getBoolean(Constants.NtAppComponent.RESOURCE_PARSING_DONE.getName(), Boolean.FALSE);
        }
        catch (Exception e)
        {if(Utility.isNTDebug())
            Log.e(Utility.getNTDebugTag(), CLASS_TAG + "getResourceParsingStatus() exception: " + e.getMessage());
            if(Utility.isNTDebug())
            e.printStackTrace();
        }
        return resourceParsingStatus;
    }
}

/*
 * Holds opacity levels and sixteen numbered high/low combination codes as constants, plus a
 * needsUpdate flag that a charting model check reads. Each constructor and setter only raises the
 * flag. validate always reports true, and the model update and configure methods have empty
 * bodies, so getDrawingModelNeedsUpdate returns true for every instance.
 */
package org.zalretec.sbp.services.charting;

import org.zalretec.sbp.model.charting.ChartingModel;

public class ChartingProperties
{
    // public constants
    public static float OPAQUE = 1.0f;
    /**
     * Opacity levels step down by a quarter, from 1.0 to 0.0. They are not final, so any code may
     * reassign them for every user.
     */
    public static float SEETHROUGH = .75f;
    public static float TRANSLUCENT = .50f;
    public static float TRANSPARENT = .25f;
    public static float INVISIBLE = 0.0f;
    
    /**
     * Codes run from 0 to 15 with no gaps, the range MIN_LOGICAL_VALUE and MAX_LOGICAL_VALUE
     * bound, so a new code also needs the maximum raised.
     */
    public static final int H_CLOSE_L_CLOSE = 0;
    public static final int H_HIGH_L_LOW = 1;
    public static final int H_LOW_L_HIGH = 2;
    public static final int H_HIGH_L_HIGH = 3;
    public static final int H_LOW_L_LOW = 4;
    public static final int H_OPEN_L_OPEN = 5;
    public static final int H_CLOSE_L_OPEN = 6;
    public static final int H_OPEN_L_CLOSE = 7;
    public static final int H_OPEN_L_HIGH = 8;
    public static final int H_HIGH_L_OPEN = 9;
    public static final int H_OPEN_L_LOW = 10;
    public static final int H_LOW_L_OPEN = 11;
    public static final int H_CLOSE_L_HIGH = 12;
    public static final int H_HIGH_L_CLOSE = 13;
    public static final int H_CLOSE_L_LOW = 14;
    public static final int H_LOW_L_CLOSE = 15;

    public static final int MIN_LOGICAL_VALUE = 0;
    public static final int MAX_LOGICAL_VALUE = 15;

    
    /**
     * Starts true and is never cleared in this class.
     */
    private boolean needsUpdate =  true;
 
    /*
     * Constructor.  Sets the properties to default values.
     */
    public ChartingProperties() 
    {
        needsUpdate = true;
        setDrawingPropertiesToDefaults();
    }
  
    /*
     * Constructor.  Takes a ChartingProperties as 
     * a parameter and copies its properties.
     */
    public ChartingProperties(final ChartingProperties drawingProps) 
    {
        needsUpdate = true;
        // The argument's values are not read; copying only raises the flag.
        setDrawingProperties(drawingProps);
    }
    
    /*
     * Sets this DrawingProperties' properties to default values.
     */
    public final void setDrawingPropertiesToDefaults()
    {
        needsUpdate = true;
    }
  
    /*
     * Sets this DrawingProperties' properties to those of the
     * parameter DrawingProperties.
     */
    public final void setDrawingProperties(final ChartingProperties drawingProps)
    {
        needsUpdate = true;
    }

   /**
    * Package-private. valid is never set false, so the result is always true and debug mode always
    * prints the valid message.
    */
   boolean validate(final boolean debug)
    {
        if (debug) 
        {    
            System.out.println("Validating DrawingProperties");
        }
    
        boolean valid = true;
        
        if ( debug ) 
        {
            if ( valid ) 
            {
                System.out.println("DrawingProperties was valid");
            } 
            else 
            {
                System.out.println("DrawingProperties was invalid");
            }
        }
        
        return valid;
    }
 
    /************************************************************************/
    /**************************** BEGIN DRAWING MODELS **********************/
    /************************************************************************/
    

     
     final boolean getDrawingModelNeedsUpdate(final ChartingModel drawingModel)
     {
         // The model argument is not consulted; the answer depends only on this instance's flag.
         if ( needsUpdate )
         {
             return true;
         }
         
         return false;
     }
     
     final void updateDrawingModel(final ChartingModel drawingModel)
     {
     }

     final void configureDrawingModel(final int type, final ChartingModel drawingModel)
     {
     }
 
     final void configureDrawingModel(final ChartingProperties backgroundDrawingprops, 
             final int type, final ChartingModel drawingModel)
     {
     }
 
     /************************************************************************/
     /****************************** END DRAWING MODELS **********************/
     /************************************************************************/
}

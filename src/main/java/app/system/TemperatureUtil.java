/*
 * Converts Celsius to Fahrenheit with a cast that truncates toward zero: 37 gives 98.6, which
 * becomes 98, and -1 gives 30.2, which becomes 30.
 */
package app.system;

public class TemperatureUtil
{
    public static int celsiusToFahrenheit(int c)
    {
	    return (int) (c * 1.8d + 32d);
	}
}

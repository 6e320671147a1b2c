package unnamed;

import android.graphics.Color;

public final class Hct
{
    public float hue;
    public float chroma;
    /**
     * tone holds J, and brightness holds 1.7J/(1+0.007J). aStar and bStar are M* split along the
     * hue angle.
     */
    public float tone;
    public float brightness;
    public float aStar;
    public float bStar;

    public Hct( float hue, float chroma, float tone, float brightness, float aStar, float bStar )
    {
        this.hue = hue;
        this.chroma = chroma;
        this.tone = tone;
        this.brightness = brightness;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    public static Hct fromInt( int argb )
    {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        // Each 0–255 channel is linearized before the matrix steps.
        float redLinear = ActivityUtils.linearized( Color.red( argb ) );
        float greenLinear = ActivityUtils.linearized( Color.green( argb ) );
        float blueLinear = ActivityUtils.linearized( Color.blue( argb ) );

        // linear RGB to XYZ
        float[][] toXyz = ActivityUtils.SRGB_TO_XYZ;
        float[] xRow = toXyz[0];
        float x = xRow[2] * blueLinear + ( xRow[1] * greenLinear + xRow[0] * redLinear );
        float[] yRow = toXyz[1];
        float y = yRow[2] * blueLinear + ( yRow[1] * greenLinear + yRow[0] * redLinear );
        float[] zRow = toXyz[2];
        float z = blueLinear * zRow[2] + ( greenLinear * zRow[1] + redLinear * zRow[0] );

        // XYZ to cone responses
        float[][] toCone = ActivityUtils.XYZ_TO_CAM16RGB;
        float[] rRow = toCone[0];
        float rCone = rRow[2] * z + ( rRow[1] * y + rRow[0] * x );
        float[] gRow = toCone[1];
        float gCone = gRow[2] * z + ( gRow[1] * y + gRow[0] * x );
        float[] bRow = toCone[2];
        float bCone = z * bRow[2] + ( y * bRow[1] + x * bRow[0] );

        float[] rgbFactors = conditions.rgbFactors;
        float adaptationRoot = conditions.luminanceAdaptationRoot;
        float surroundExponent = conditions.surroundExponent;
        float achromaticWhite = conditions.achromaticWhite;
        float rDiscounted = rgbFactors[0] * rCone;
        float gDiscounted = rgbFactors[1] * gCone;
        float bDiscounted = rgbFactors[2] * bCone;
        float adaptation = conditions.luminanceAdaptation;
        // Each channel keeps its sign apart. Its magnitude is raised to 0.42 and then mapped
        // through 400f/(f+27.13), so the adapted value stays below 400; for example f = 27.13
        // gives 200.
        float rFactor = (float) Math.pow( Math.abs( rDiscounted ) * adaptation / 100.0D, 0.42D );
        float gFactor = (float) Math.pow( Math.abs( gDiscounted ) * adaptation / 100.0D, 0.42D );
        float bFactor = (float) Math.pow( Math.abs( bDiscounted ) * adaptation / 100.0D, 0.42D );
        float rAdapted = Math.signum( rDiscounted ) * 400.0F * rFactor / ( rFactor + 27.13F );
        float gAdapted = Math.signum( gDiscounted ) * 400.0F * gFactor / ( gFactor + 27.13F );
        float bAdapted = Math.signum( bDiscounted ) * 400.0F * bFactor / ( bFactor + 27.13F );
        double bAdaptedDouble = bAdapted;
        // a and b are the two opponent coordinates. u feeds the denominator of t, and the
        // achromatic response weights r, g and b as 40:20:1 over 20.
        float a = (float) ( gAdapted * -12.0D + rAdapted * 11.0D + bAdaptedDouble ) / 11.0F;
        float b = (float) ( rAdapted + gAdapted - bAdaptedDouble * 2.0D ) / 9.0F;
        float gAdapted20 = gAdapted * 20.0F;
        float u = ( 21.0F * bAdapted + ( rAdapted * 20.0F + gAdapted20 ) ) / 20.0F;
        float achromatic = ( rAdapted * 40.0F + gAdapted20 + bAdapted ) / 20.0F;

        // atan2 gives degrees in -180..180, and negatives are wrapped, so for example -30 becomes
        // 330.
        float hue = (float) Math.atan2( b, a ) * 180.0F / 3.1415927F;
        if( hue < 0.0F ) {
            hue += 360.0F;
        } else if( hue >= 360.0F ) {
            hue -= 360.0F;
        }

        float hueRadians = 3.1415927F * hue / 180.0F;
        // J = 100 · (A · backgroundInduction / achromaticWhite) raised to baseExponent ·
        // surroundExponent.
        float j = (float) Math.pow( achromatic * conditions.backgroundInduction / achromaticWhite, conditions.baseExponent * surroundExponent ) * 100.0F;
        Math.sqrt( j / 100.0F );
        float whitePlus4 = achromaticWhite + 4.0F;
        float t = (float) ( Math.cos( ( hue < 20.14D ? 360.0F + hue : hue ) * 3.141592653589793D / 180.0D + 2.0D ) + 3.8D )
                * 0.25F * 3846.1538F * conditions.surroundInduction * conditions.chromaticInduction * (float) Math.sqrt( b * b + a * a ) / ( u + 0.305F );
        float alpha = (float) Math.pow( 1.64D - Math.pow( 0.29D, conditions.backgroundRatio ), 0.73D ) * (float) Math.pow( t, 0.9D );
        // Chroma is alpha times the square root of J/100.
        float chroma = alpha * (float) Math.sqrt( j / 100.0D );
        Math.sqrt( alpha * surroundExponent / whitePlus4 );
        // M* = ln(1 + 0.0228·M)/0.0228 with M = chroma · luminanceAdaptationRoot; 43.85965 is
        // 1/0.0228.
        float mStar = (float) Math.log( adaptationRoot * chroma * 0.0228F + 1.0F ) * 43.85965F;
        double hueRad = hueRadians;
        float aStar = mStar * (float) Math.cos( hueRad );
        float bStar = mStar * (float) Math.sin( hueRad );
        // For example J = 50 gives 85/1.35 ≈ 62.96 in the brightness slot.
        return new Hct( hue, chroma, j, 1.7F * j / ( 0.007F * j + 1.0F ), aStar, bStar );
    }

    /**
     * Skips the RGB path and always uses the default conditions. The given J, chroma and hue are
     * stored as they are, and only M*, a*, b* and the scaled J are computed.
     */
    public static Hct fromJch( float j, float chroma, float hue )
    {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        double jRatio = j / 100.0D;
        Math.sqrt( jRatio );
        float whitePlus4 = conditions.achromaticWhite + 4.0F;
        float m = conditions.luminanceAdaptationRoot * chroma;
        Math.sqrt( chroma / (float) Math.sqrt( jRatio ) * conditions.surroundExponent / whitePlus4 );
        float mStar = (float) Math.log( m * 0.0228D + 1.0D ) * 43.85965F;
        double hueRad = 3.1415927F * hue / 180.0F;
        float aStar = mStar * (float) Math.cos( hueRad );
        float bStar = mStar * (float) Math.sin( hueRad );
        return new Hct( hue, chroma, j, 1.7F * j / ( 0.007F * j + 1.0F ), aStar, bStar );
    }

    /**
     * Maps fractions in 0..1 to -1..1, for example 0.75 to 0.5. The point is shifted by tone and
     * brightness and scaled by hue and chroma. A term rotated by bStar degrees, with magnitude
     * aStar in radians, is then added to the (width·dx, height·dy) offset. The result is written
     * back into point, which needs at least two entries.
     */
    public void transformPoint( float fractionX, float fractionY, int width, int height, float[] point )
    {
        float pointX = point[0];
        float pointY = point[1];
        float dx = ( fractionX - 0.5F ) * 2.0F;
        float dy = ( fractionY - 0.5F ) * 2.0F;
        float shiftedX = pointX + this.tone;
        float shiftedY = pointY + this.brightness;
        float baseX = this.hue * dx + shiftedX;
        float baseY = this.chroma * dy + shiftedY;
        float angle = (float) Math.toRadians( this.bStar );
        float amount = (float) Math.toRadians( this.aStar );
        double angleRad = angle;
        double sinPart = Math.sin( angleRad ) * ( -width * dx );
        double scaledY = height * dy;
        float resultX = (float) ( sinPart - Math.cos( angleRad ) * scaledY ) * amount + baseX;
        float resultY = amount * (float) ( Math.cos( angleRad ) * ( width * dx ) - Math.sin( angleRad ) * scaledY ) + baseY;
        point[0] = resultX;
        point[1] = resultY;
    }

    public int toInt( ViewingConditions conditions )
    {
        float j = this.tone;
        float chroma = this.chroma;
        float alpha;
        // Zero chroma or zero J gives alpha 0, which avoids dividing by the square root of 0.
        if( chroma != 0.0D && j != 0.0D ) {
            alpha = chroma / (float) Math.sqrt( j / 100.0D );
        } else {
            alpha = 0.0F;
        }

        double alphaDouble = alpha;
        float backgroundRatio = conditions.backgroundRatio;
        float adaptation = conditions.luminanceAdaptation;
        // Inverts the forward alpha: the 1.1111 exponent is 1/0.9.
        float t = (float) Math.pow( alphaDouble / Math.pow( 1.64D - Math.pow( 0.29D, backgroundRatio ), 0.73D ), 1.1111111111111112D );
        double hueRad = this.hue * 3.1415927F / 180.0F;
        float eHue = (float) ( Math.cos( 2.0D + hueRad ) + 3.8D ) * 0.25F;
        // Inverts the forward J formula, so this matches fromInt only when conditions is DEFAULT,
        // the set fromInt always uses.
        float achromatic = conditions.achromaticWhite * (float) Math.pow( j / 100.0D, 1.0D / conditions.surroundExponent / conditions.baseExponent );
        float p1 = eHue * 3846.1538F * conditions.surroundInduction * conditions.chromaticInduction;
        float p2 = achromatic / conditions.backgroundInduction;
        float hueSin = (float) Math.sin( hueRad );
        float hueCos = (float) Math.cos( hueRad );
        // gamma is the magnitude of (a, b) along the hue direction, solved from t and p2 =
        // A/backgroundInduction.
        float gamma = ( 0.305F + p2 ) * 23.0F * t / ( t * 108.0F * hueSin + ( 11.0F * t * hueCos + p1 * 23.0F ) );
        float a = hueCos * gamma;
        float b = gamma * hueSin;
        float p2Scaled = p2 * 460.0F;
        // The three /1403 combinations recover the adapted channel responses from p2, a and b.
        float rAdapted = ( 288.0F * b + ( 451.0F * a + p2Scaled ) ) / 1403.0F;
        float gAdapted = ( p2Scaled - 891.0F * a - 261.0F * b ) / 1403.0F;
        float bAdapted = ( p2Scaled - a * 220.0F - b * 6300.0F ) / 1403.0F;

        // undo the adaptation compression for each channel
        float rBase = (float) Math.max( 0.0D, Math.abs( rAdapted ) * 27.13D / ( 400.0D - Math.abs( rAdapted ) ) );
        float rSign = Math.signum( rAdapted );
        float scale = 100.0F / adaptation;
        float rCone = rSign * scale * (float) Math.pow( rBase, 2.380952380952381D );
        float gBase = (float) Math.max( 0.0D, Math.abs( gAdapted ) * 27.13D / ( 400.0D - Math.abs( gAdapted ) ) );
        float gCone = Math.signum( gAdapted ) * scale * (float) Math.pow( gBase, 2.380952380952381D );
        float bBase = (float) Math.max( 0.0D, Math.abs( bAdapted ) * 27.13D / ( 400.0D - Math.abs( bAdapted ) ) );
        float bCone = Math.signum( bAdapted ) * scale * (float) Math.pow( bBase, 2.380952380952381D );

        float[] rgbFactors = conditions.rgbFactors;
        // The viewing-condition factors are divided out before the matrix to XYZ and the final
        // ARGB packing.
        float rScaled = rCone / rgbFactors[0];
        float gScaled = gCone / rgbFactors[1];
        float bScaled = bCone / rgbFactors[2];
        float[][] toXyz = ActivityUtils.CAM16RGB_TO_XYZ;
        float[] xRow = toXyz[0];
        float x = xRow[2] * bScaled + ( xRow[1] * gScaled + xRow[0] * rScaled );
        float[] yRow = toXyz[1];
        float y = yRow[2] * bScaled + ( yRow[1] * gScaled + yRow[0] * rScaled );
        float[] zRow = toXyz[2];
        float z = bScaled * zRow[2] + ( gScaled * zRow[1] + rScaled * zRow[0] );
        return ColorConversions.argbFromXyz( x, y, z );
    }

    /**
     * Leaves all six fields at 0.
     */
    public Hct()
    {
    }
}

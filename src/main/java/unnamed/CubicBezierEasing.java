package unnamed;

/**
 * "cubic-bezier(x1, y1, x2, y2)" easing parsed from its string form. Endpoints are fixed at
 * (0,0) and (1,1); (x1,y1) and (x2,y2) are the control points. The curve
 * is parametric, so x(t) = p is solved for t by bisection and y(t) is returned.
 */
public final class CubicBezierEasing extends EasingCurve {

    public final double x1;
    public final double y1;
    public final double x2;
    public final double y2;

    /**
     * Parses by position: text after '(' and three commas, up to ')'. A malformed spec throws
     * StringIndexOutOfBoundsException or NumberFormatException.
     */
    public CubicBezierEasing(String spec) {
        this.spec = spec;
        int open = spec.indexOf('(');
        int comma1 = spec.indexOf(',', open);
        x1 = Double.parseDouble(spec.substring(open + 1, comma1).trim());
        int comma2 = spec.indexOf(',', comma1 + 1);
        y1 = Double.parseDouble(spec.substring(comma1 + 1, comma2).trim());
        int comma3 = spec.indexOf(',', comma2 + 1);
        x2 = Double.parseDouble(spec.substring(comma2 + 1, comma3).trim());
        int close = spec.indexOf(')', comma3 + 1);
        y2 = Double.parseDouble(spec.substring(comma3 + 1, close).trim());
    }

    @Override
    public double interpolate(double p) {
        // Inputs outside [0, 1] clamp to the endpoints.
        if (p <= 0) return 0;
        if (p >= 1) return 1;
        // Bisect for the Bezier parameter t where bezierX(t) == p.
        double step = 0.5;
        double t = 0.5;
        // Step goes 0.5, 0.25 … 0.0078125 over six passes, leaving t within about 1/128. This
        // assumes bezierX increases with t, which holds when x1 and x2 lie in [0, 1].
        while (step > 0.01) {
            double bx = bezierX(t);
            step *= 0.5;
            if (bx < p) {
                t = t + step;
            } else {
                t = t - step;
            }
        }
        // Linear interpolation between the two samples around t.
        double tLo = t - step;
        double tHi = t + step;
        double xLo = bezierX(tLo);
        double xHi = bezierX(tHi);
        double yLo = bezierY(tLo);
        double yHi = bezierY(tHi);
        return (p - xLo) * (yHi - yLo) / (xHi - xLo) + yLo;
    }

    @Override
    public double slopeAt(double p) {
        double step = 0.5;
        double t = 0.5;
        // Finer than interpolate: thirteen halvings down to a step of about 0.00006, so the
        // difference quotient approximates the derivative. p is not clamped here.
        while (step > 0.0001) {
            double bx = bezierX(t);
            step *= 0.5;
            if (bx < p) {
                t = t + step;
            } else {
                t = t - step;
            }
        }
        // Slope at t: dy/dx
        double tLo = t - step;
        double tHi = t + step;
        double xLo = bezierX(tLo);
        double xHi = bezierX(tHi);
        double yLo = bezierY(tLo);
        double yHi = bezierY(tHi);
        return (yHi - yLo) / (xHi - xLo);
    }

    private double bezierX(double t) {
        // B(t) = 3(1-t)²·t·P1 + 3(1-t)·t²·P2 + t³
        double s = 1 - t;
        double s3 = 3 * s;
        // Start point is (0,0) and end point is (1,1). For example, t = 0.5 gives 0.375·x1 +
        // 0.375·x2 + 0.125.
        return x2 * (s3 * t * t) + x1 * (s * s3 * t) + t * t * t;
    }

    private double bezierY(double t) {
        double s = 1 - t;
        double s3 = 3 * s;
        return y2 * (s3 * t * t) + y1 * (s * s3 * t) + t * t * t;
    }
}

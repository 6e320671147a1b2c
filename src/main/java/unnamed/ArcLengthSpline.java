/*
 * Builds a 2-D path through (x, y) points placed at given times. Each span between consecutive
 * times is either a straight line or a quarter-ellipse arc. The constructor turns each span into a
 * SplineSegment, and for arcs it precomputes a 101-entry table that turns arc-length fractions
 * into fractions of the quarter turn. Every evaluation method picks the first segment whose end
 * time is at or after t. A straight segment is then interpolated directly; a curved one gets
 * locate(t) before x(), y(), dx() or dy(), which take no time argument and so depend on that call.
 * Outside the time range, the value methods extrapolate along the boundary slope and the slope
 * methods clamp t.
 */
package unnamed;

import java.util.Arrays;

public final class ArcLengthSpline extends SplineBase {
   /**
    * The caller's time array is kept by reference, and getTimePoints returns this same array, so
    * changes on either side show through. Times must ascend for the first-match segment search to
    * pick the right span.
    */
   public final double[] mTimePoints;
   /**
    * There is one segment per gap between times, so time.length - 1 entries. Zero times throws
    * NegativeArraySizeException here. One time leaves the array empty, and every evaluation method
    * then fails on segments[0].
    */
   public final SplineSegment[] segments;

   /**
    * curveType needs at least one entry per segment, and values needs one {x, y} row per time
    * point. Shorter arrays throw ArrayIndexOutOfBoundsException partway through construction.
    */
   public ArcLengthSpline(int[] curveType, double[] time, double[][] values) {
      this.mTimePoints = time;
      this.segments = new SplineSegment[time.length - 1];
      // arcMode remembers the last arc direction so that type 3 can alternate it. mode carries
      // over to the next segment when a type matches none of 0 to 5.
      int arcMode = 1;
      int mode = 1;

      for(int index = 0; index < this.segments.length; ++index) {
         int type = curveType[index];
         if (type != 0) {
            if (type != 1) {
               if (type != 2) {
                  if (type != 3) {
                     if (type != 4) {
                        if (type == 5) {
                           mode = 5;
                        }
                     } else {
                        mode = 4;
                     }
                  } else {
                     // Type 3 toggles arcMode, and a preceding type 1 or 2 resets where the toggle
                     // starts. Example: types [3, 3, 1, 3] give modes 2, 1, 1, 2.
                     if (arcMode != 1) {
                        arcMode = 1;
                     } else {
                        arcMode = 2;
                     }

                     mode = arcMode;
                  }
               } else {
                  mode = 2;
                  arcMode = 2;
               }
            } else {
               mode = 1;
               arcMode = 1;
            }
         } else {
            // Type 0 selects mode 3, the straight-line case, and leaves arcMode as it was.
            mode = 3;
         }

         double startTime = this.mTimePoints[index];
         int next = index + 1;
         double endTime = this.mTimePoints[next];
         double startX = values[index][0];
         double startY = values[index][1];
         double endX = values[next][0];
         double endY = values[next][1];
         SplineSegment segment = new SplineSegment();
         segment.linear = false;
         double dx = endX - startX;
         double dy = endY - startY;
         // flipped decides which corner the arc bends around. It is always set for mode 1, follows
         // the sign of dy for modes 4 and 5, and is never set for modes 2 and 3.
         if (mode != 1) {
            if (mode != 4) {
               if (mode != 5) {
                  segment.flipped = false;
               } else {
                  segment.flipped = dy < 0.0D;
               }
            } else {
               segment.flipped = dy > 0.0D;
            }
         } else {
            segment.flipped = true;
         }

         segment.startTime = startTime;
         segment.endTime = endTime;
         // Two equal times give a zero duration, which makes inverseDuration infinite. In the
         // straight branch it also makes vx and vy infinite, or NaN where the difference is zero.
         double duration = endTime - startTime;
         segment.inverseDuration = 1.0D / duration;
         if (3 == mode) {
            segment.linear = true;
         }

         // An arc needs both |dx| and |dy| to be at least 0.001. If either is smaller, the segment
         // is stored as a straight line, since the quarter ellipse would collapse onto one.
         if (!segment.linear && !(Math.abs(dx) < 0.001D) && !(Math.abs(dy) < 0.001D)) {
            double[] table = new double[101];
            segment.table = table;
            boolean flipped = segment.flipped;
            // In this branch vx and vy hold a corner of the box spanned by the two points: (endX,
            // startY) when flipped, (startX, endY) otherwise. That corner replaces the velocity
            // those fields hold in the straight branch, and signedDx and signedDy carry the
            // matching signs.
            segment.signedDx = (flipped ? -1 : 1) * dx;
            segment.signedDy = (flipped ? 1 : -1) * dy;
            segment.vx = flipped ? endX : startX;
            segment.vy = flipped ? startY : endY;
            double reversedDy = startY - endY;
            double total = 0.0D;
            double prevX = 0.0D;
            double prevY = 0.0D;
            // arcLengths is a static scratch array on SplineSegment, shared by all segments and
            // rewritten for each arc. The sampling loop writes only indexes 1 to 90.
            double[] arcLengths = SplineSegment.arcLengths;

            // Accumulate the arc length of a quarter ellipse sampled in one-degree steps.
            for(int step = 0; step < 91; ++step) {
               // step * 90.0 / 90.0 equals step, so the angle runs from 0 to 90 degrees in
               // one-degree steps. The point moves from (0, startY - endY) at step 0 to (dx, 0) at
               // step 90.
               double angle = Math.toRadians((double)step * 90.0D / 90.0D);
               double pointX = Math.sin(angle) * dx;
               double pointY = Math.cos(angle) * reversedDy;
               if (step > 0) {
                  // Each entry is the cumulative chord length up to that degree, a polyline
                  // approximation of the arc length.
                  total += Math.hypot(pointX - prevX, pointY - prevY);
                  arcLengths[step] = total;
               }

               prevY = pointY;
               prevX = pointX;
            }

            segment.arcLength = total;

            // Dividing by total makes arcLengths[90] exactly 1 and keeps the values
            // non-decreasing, which Arrays.binarySearch requires.
            for(int step = 0; step < 91; ++step) {
               arcLengths[step] /= total;
            }

            // Map evenly spaced arc-length fractions back to the angle parameter.
            for(int step = 0; step < 101; ++step) {
               // When |dx| equals |dy| the points lie on a circle, so every chord has the same
               // length and table[step] comes out close to step / 100. Flatter ellipses bend this
               // mapping.
               double position = (double)step / 100.0D;
               int found = Arrays.binarySearch(arcLengths, position);
               // An exact hit gives the degree index directly; for example, found 45 gives 0.5 of
               // the quarter turn.
               if (found >= 0) {
                  table[step] = (double)found / 90.0D;
               } else if (found == -1) {
                  table[step] = 0.0D;
               } else {
                  // Otherwise -found equals insertionPoint + 1, so lower indexes the last entry
                  // below the position and insertion - 1 the first entry above it. Example: if
                  // arcLengths[44] were 0.49 and arcLengths[45] were 0.51, position 0.5 gives
                  // found -46 and lower 44. The table entry is then ((0.5 - 0.49) / 0.02 + 44) /
                  // 90 = 44.5 / 90, about 0.494.
                  int insertion = -found;
                  int lower = insertion - 2;
                  double lowerLength = arcLengths[lower];
                  table[step] = ((position - lowerLength) / (arcLengths[insertion - 1] - lowerLength) + (double)lower) / 90.0D;
               }
            }

            // speed is arc length per unit time, the same formula the straight branch uses.
            segment.speed = segment.arcLength * segment.inverseDuration;
         } else {
            segment.linear = true;
            segment.startX = startX;
            segment.endX = endX;
            segment.startY = startY;
            segment.endY = endY;
            // hypot(dy, dx) is the straight distance between the points. Here vx and vy are the
            // per-time velocity that slope and extrapolation code reads.
            segment.arcLength = Math.hypot(dy, dx);
            segment.speed = segment.arcLength * segment.inverseDuration;
            segment.vx = dx / duration;
            segment.vy = dy / duration;
         }

         this.segments[index] = segment;
      }

   }

   @Override
   public final double getSlope(double t) {
      SplineSegment[] segments = this.segments;
      double start = segments[0].startTime;
      // t is clamped to the spline's time range, so beyond either end the boundary slope is
      // repeated rather than extrapolated.
      if (t < start) {
         t = start;
      }

      if (t > segments[segments.length - 1].endTime) {
         t = segments[segments.length - 1].endTime;
      }

      // This linear scan returns the first segment whose endTime is at or after t, so at a shared
      // knot the earlier segment is used.
      for(int index = 0; index < segments.length; ++index) {
         SplineSegment segment = segments[index];
         if (t <= segment.endTime) {
            if (segment.linear) {
               return segment.vx;
            }

            // locate(t) must run first, because dx() reads whatever locate left in the segment.
            segment.locate(t);
            return segments[index].dx();
         }
      }

      // This is reached only when every comparison fails, as happens when t is NaN.
      return Double.NaN;
   }

   @Override
   public final double[] getTimePoints() {
      return this.mTimePoints;
   }

   @Override
   public final double getValue(double t) {
      SplineSegment[] segments = this.segments;
      SplineSegment first = segments[0];
      double start = first.startTime;
      // Before the start, x continues linearly with the start slope; offset is negative here.
      // Example: start 0, x(0) = 2 and vx = 3 give, for t = -1, 2 + (-1) * 3 = -1.
      if (t < start) {
         double offset = t - start;
         if (first.linear) {
            double x = first.xAt(start);
            return offset * segments[0].vx + x;
         }

         first.locate(start);
         double x = segments[0].x();
         return segments[0].dx() * offset + x;
      } else if (t > segments[segments.length - 1].endTime) {
         double end = segments[segments.length - 1].endTime;
         int last = segments.length - 1;
         // Past the end, a curved last segment is located at t itself, and its x() and dx() are
         // combined with t - end.
         if (!segments[last].linear) {
            segments[last].locate(t);
            return segments[last].dx() * (t - end) + segments[last].x();
         }

         double x = segments[last].xAt(end);
         return (t - end) * segments[last].vx + x;
      } else {
         for(int index = 0; index < segments.length; ++index) {
            SplineSegment segment = segments[index];
            if (t <= segment.endTime) {
               if (segment.linear) {
                  return segment.xAt(t);
               }

               segment.locate(t);
               return segments[index].x();
            }
         }

         // This returns NaN only for a NaN t, because any other t that passed the range checks
         // matches at least the last segment.
         return Double.NaN;
      }
   }

    @Override
    public final void evaluate(double t, double[] out) {
        SplineSegment[] segments = this.segments;
        SplineSegment first = segments[0];
        double start = first.startTime;
        if (t < start) {
            double offset = t - start;
            if (first.linear) {
                double x = first.xAt(start);
                SplineSegment segment = segments[0];
                out[0] = segment.vx * offset + x;
                double y = segment.yAt(start);
                out[1] = offset * segments[0].vy + y;
            } else {
                first.locate(start);
                double x = segments[0].x();
                out[0] = segments[0].dx() * offset + x;
                double y = segments[0].y();
                out[1] = segments[0].dy() * offset + y;
            }
        } else if (t > segments[segments.length - 1].endTime) {
            double end = segments[segments.length - 1].endTime;
            double offset = t - end;
            int last = segments.length - 1;
            SplineSegment segment = segments[last];
            if (segment.linear) {
                double x = segment.xAt(end);
                SplineSegment lastSegment = segments[last];
                out[0] = lastSegment.vx * offset + x;
                double y = lastSegment.yAt(end);
                out[1] = offset * segments[last].vy + y;
            } else {
                segment.locate(t);
                double x = segments[last].x();
                out[0] = segments[last].dx() * offset + x;
                double y = segments[last].y();
                out[1] = segments[last].dy() * offset + y;
            }
        } else {
            for (int index = 0; index < segments.length; ++index) {
                SplineSegment segment = segments[index];
                if (t <= segment.endTime) {
                    if (segment.linear) {
                        out[0] = segment.xAt(t);
                        out[1] = segments[index].yAt(t);
                        return;
                    }

                    segment.locate(t);
                    out[0] = segments[index].x();
                    out[1] = segments[index].y();
                    return;
                }
            }
        }
    }

   @Override
   public final void evaluateFloat(double t, float[] out) {
      SplineSegment[] segments = this.segments;
      SplineSegment first = segments[0];
      double start = first.startTime;
      if (t < start) {
         double offset = t - start;
         if (first.linear) {
            double x = first.xAt(start);
            SplineSegment segment = segments[0];
            out[0] = (float)(segment.vx * offset + x);
            double y = segment.yAt(start);
            out[1] = (float)(offset * segments[0].vy + y);
         } else {
            first.locate(start);
            double x = segments[0].x();
            out[0] = (float)(segments[0].dx() * offset + x);
            double y = segments[0].y();
            out[1] = (float)(segments[0].dy() * offset + y);
         }
      } else if (t > segments[segments.length - 1].endTime) {
         double end = segments[segments.length - 1].endTime;
         double offset = t - end;
         int last = segments.length - 1;
         SplineSegment segment = segments[last];
         if (segment.linear) {
            double x = segment.xAt(end);
            SplineSegment lastSegment = segments[last];
            out[0] = (float)(lastSegment.vx * offset + x);
            double y = lastSegment.yAt(end);
            out[1] = (float)(offset * segments[last].vy + y);
         } else {
            segment.locate(t);
            out[0] = (float)(segments[last].dx() * offset + segments[last].x());
            out[1] = (float)(segments[last].dy() * offset + segments[last].y());
         }
      } else {
         for(int index = 0; index < segments.length; ++index) {
            SplineSegment segment = segments[index];
            if (t <= segment.endTime) {
               if (segment.linear) {
                  out[0] = (float)segment.xAt(t);
                  out[1] = (float)segments[index].yAt(t);
                  return;
               }

               segment.locate(t);
               out[0] = (float)segments[index].x();
               out[1] = (float)segments[index].y();
               return;
            }
         }
      }

   }

   @Override
   public final void getSlopes(double t, double[] out) {
      SplineSegment[] segments = this.segments;
      double start = segments[0].startTime;
      if (t < start) {
         t = start;
      } else if (t > segments[segments.length - 1].endTime) {
         t = segments[segments.length - 1].endTime;
      }

      for(int index = 0; index < segments.length; ++index) {
         SplineSegment segment = segments[index];
         if (t <= segment.endTime) {
            if (segment.linear) {
               out[0] = segment.vx;
               out[1] = segment.vy;
               return;
            }

            segment.locate(t);
            out[0] = segments[index].dx();
            out[1] = segments[index].dy();
            return;
         }
      }

   }
}

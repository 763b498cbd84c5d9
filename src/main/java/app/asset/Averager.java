/*
 * Keeps a running sum and count of added doubles and divides them on request, returning 0.0
 * instead of NaN when nothing was added.
 */
package app.asset;

class Averager
  {

    public Averager()
      {
      }

    public void add(double value)
      {
        sum += value;
        count++;
        return;
      }

    public double average()
      {
        if (count == 0)
          {
            return 0D;
          }

        return sum/(double)count;
      }

    private double sum   = 0D;
    private int    count = 0;
  }

/*
 * Computes and prints the five points where the diagonals of a fixed pentagon cross. getDotDest
 * builds five vertices and then makes five passes. Each pass picks two diagonals, solves their
 * intersection in closed form and prints it; nothing is returned.
 */
package com.calrivan.health.utils;

public class StartUtil {
    public void getDotDest() {
        double A1[] = {100, 0};
        double A2[] = {195, 69};
        double A3[] = {159, 181};
        double A4[] = {41, 181};
        double A5[] = {5, 69};
        CvPoint p1 = new CvPoint(A1[0], A1[1]);
        CvPoint p2 = new CvPoint(A2[0], A2[1]);
        CvPoint p3 = new CvPoint(A3[0], A3[1]);
        CvPoint p4 = new CvPoint(A4[0], A4[1]);
        CvPoint p5 = new CvPoint(A5[0], A5[1]);
        // These are overwritten on every pass and are set here only so the variables are
        // definitely assigned before use.
        CvPoint pp1 = p2;
        CvPoint pp2 = p3;
        CvPoint pp3 = p5;
        CvPoint pp4 = p1;
        for (int i = 1; i <= 5; i++) {
            // Each case crosses the line pp1–pp3 with the line pp2–pp4; for example, case 1
            // crosses p2–p5 with p3–p1.
            switch (i) {
                case 1:
                    pp1 = p2;
                    pp2 = p3;
                    pp3 = p5;
                    pp4 = p1;
                    break;
                case 2:
                    pp1 = p2;
                    pp2 = p3;
                    pp3 = p4;
                    pp4 = p1;
                    break;
                case 3:
                    pp1 = p2;
                    pp2 = p5;
                    pp3 = p4;
                    pp4 = p3;
                    break;
                case 4:
                    pp1 = p1;
                    pp2 = p5;
                    pp3 = p4;
                    pp4 = p3;
                    break;
                case 5:
                    pp1 = p1;
                    pp2 = p5;
                    pp3 = p4;
                    pp4 = p2;
                    break;
            }
            // Intersection of the line through pp1 and pp3 with the line through pp2 and pp4
            double x = (pp1.x * pp3.y - pp3.x * pp1.y) * (pp4.x - pp2.x) - (pp4.x * pp2.y - pp2.x * pp4.y) * (pp1.x - pp3.x);
            x = x / ((pp4.y - pp2.y) * (pp1.x - pp3.x) - (pp1.y - pp3.y) * (pp4.x - pp2.x));
            // y comes from the pp2–pp4 line in slope-intercept form, so that line must not be
            // vertical; case 1 gives x ≈ 122.49 and y = 69.
            double y = ((pp4.y - pp2.y) * x + (pp4.x * pp2.y - pp2.x * pp4.y)) / (pp4.x - pp2.x);
            System.out.println("x:" + x + "y:" + y);
        }
    }


    /**
     * This is a non-static inner class, so every instance needs an enclosing StartUtil.
     */
    public class CvPoint {
        public double x;
        public double y;

        public CvPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}

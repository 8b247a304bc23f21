/*
 * A soul drifts left at a speed set by its size while growing from zero to its full scale. Once
 * full-sized it pulses its alpha until it passes x = -64, then sets ready_to_destroy.
 * MainController supplies world_scale and the random source, and clears parent here or the
 * lighter's target when either side is destroyed.
 */
package com.melnonex.soullighterwallpaperfree.logic;

public class Soul {
    public float x;
    public float y;

    public int size;

    public float alpha_count_min;
    public float alpha;
    public float alpha_multiplier;

    public float x_transform;
    public float y_transform;

    public float x_transform_max;
    public float y_transform_max;

    private MainController controller;

    public float transformation_speed;

    public float speed;

    public boolean collected;
    public boolean ready_to_destroy;

    public float origin_x;
    public float origin_y;

    public int destroy_count;

    public Lighter parent;

    public Soul(float par_x, float par_y, int par_size, MainController par_controller) {
        this.x = par_x;
        this.y = par_y;
        this.size = par_size;

        this.alpha_count_min = 0.25f;
        this.alpha = 0.65f;

        this.collected = false;
        this.ready_to_destroy = false;

        this.controller = par_controller;
        this.parent = null;

        // Each soul gets a pulse-rate multiplier between 1.00 and 1.19.
        this.alpha_multiplier = 1+(controller.randomizer.nextInt(20))/100f;

        // Sizes 0, 1 and 2 map to full scales 0.5, 0.75 and 1 and speeds 1, 2 and 3; any other
        // size leaves these at 0.
        switch (this.size) {
            case 2: {
                this.x_transform_max = 1;
                this.y_transform_max = 1;
                this.speed = 3;
                break;
            }
            case 1: {
                this.x_transform_max = 0.75f;
                this.y_transform_max = 0.75f;
                this.speed = 2;
                break;
            }
            case 0: {
                this.x_transform_max = 0.5f;
                this.y_transform_max = 0.5f;
                this.speed = 1;
                break;
            }
        }

        this.x_transform = 0;
        this.y_transform = 0;

        // Full scale is halved and multiplied by world_scale, e.g. size 2 at scale 1.3 gives 0.65;
        // growing by a 75th of it per step takes about 75 steps.
        this.x_transform_max *= this.controller.world_scale;
        this.x_transform_max /= 2;
        this.y_transform_max *= this.controller.world_scale;
        this.y_transform_max /= 2;
        this.origin_x = 64*this.x_transform/2;
        this.origin_y = 64*this.y_transform/2;
        this.transformation_speed = this.x_transform_max/75;
    }

    public void stepEvent(float delta){

        this.x -= this.speed*delta*controller.world_scale;

        // Exact comparison works because growth clamps to x_transform_max on overshoot. Fading
        // loses delta/2 times the multiplier per step and jumps back to 0.7 once at or below 0.25.
        if (this.x_transform == this.x_transform_max){
            if (this.x < -64) {
                this.ready_to_destroy = true;
            }
            else {
                if (this.alpha > this.alpha_count_min){
                    this.alpha -= delta/2*this.alpha_multiplier;
                }
                else {
                    this.alpha = 0.7f;
                }
            }
        }

        if (this.x_transform < this.x_transform_max) {
            this.x_transform += this.transformation_speed;
            this.y_transform += this.transformation_speed;
            if (this.x_transform > this.x_transform_max) {
                this.x_transform = this.x_transform_max;
                this.y_transform = this.y_transform_max;
            }
            this.origin_x = 64*this.x_transform/2;
            this.origin_y = 64*this.y_transform/2;
        }
    }
}
